/*
 * Holds one points task's running totals, points earned and items read, plus the ConditionBonus
 * entry for each stage of the points goal. Gson fills the three fields from their snake_case keys,
 * and the getters and setters only read and write them.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 菜单定制中积点任务
 */
public class AccumulateTask{
    //累积获得
    @SerializedName("sum_bonus")
    private int sumBonus;

    //累积看漫画数
    @SerializedName("sum_item")
    private int sumItem;

    //达到积分目标的每个阶段的信息
    @SerializedName("condition_bonus_list")
    private List<ConditionBonus> conditionBonusList;

    @SerializedName("action_target_id_list")
    public int getSumBonus() {
        return sumBonus;
    }

    public void setSumBonus(int sumBonus) {
        this.sumBonus = sumBonus;
    }

    public int getSumItem() {
        return sumItem;
    }

    public void setSumItem(int sumItem) {
        this.sumItem = sumItem;
    }

    public List<ConditionBonus> getConditionBonusList() {
        return conditionBonusList;
    }

    public void setConditionBonusList(List<ConditionBonus> conditionBonusList) {
        this.conditionBonusList = conditionBonusList;
    }
}
