/*
 * A list card with an icon, title, hint, action button and a vertical RecyclerView of task items.
 * The base class inflates the layout and then calls initViews before setAttrs, so the view fields
 * are bound before the XML attributes are applied. setAttrs also creates the list adapter. Callers
 * then fill the card through the setters and pass the view type and task through to that adapter.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.task.AccumulateItemAdapter;
import com.fenvidor.comic.rest.model.AccumulateTask;

public class AccumulateItemView extends BaseRelativeLayout {

    /**
     * 图片
     */
    private ImageView icon;
    /**
     * 标题
     */
    private TextView title;
    /**
     * 提示
     */
    private TextView hint;
    /**
     * 操作按钮
     */
    private TextView actionButton;
    /**
     * 列表
     */
    private RecyclerView recyclerView;
    /**
     * Created in setAttrs during base-class construction, so setViewType and setTask can only be
     * called on a fully constructed view.
     */
    private AccumulateItemAdapter adapter;

    public AccumulateItemView(Context context) {
        super(context);
    }

    public AccumulateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccumulateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AccumulateItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_accumulate_item;
    }

    @Override
    protected void initViews() {
        icon = (ImageView) findViewById(R.id.iv_image);
        title = (TextView) findViewById(R.id.tv_title);
        hint = (TextView) findViewById(R.id.tv_hint);
        actionButton = (TextView) findViewById(R.id.btn_action);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // attrs is null when the view is built in code; then only the list setup below runs and
        // title, icon and action text stay as the layout defines them.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AccumulateItemView);
            // Values are read by raw position in the R.styleable.AccumulateItemView array, so the
            // order of that array decides which attribute feeds title (2), icon (1) and action
            // text (0).
            setTitle(typedArray.getString(2));
            setIcon(typedArray.getDrawable(1));
            setActionText(typedArray.getString(0));
            // The TypedArray goes back to the pool here and must not be read after this call.
            typedArray.recycle();
        }

        // Kept outside the attrs check so the list gets a layout manager and adapter whether the
        // view comes from XML or from code.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AccumulateItemAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setTitle(CharSequence text){
        title.setText(text);
    }

    public void setHint(CharSequence text){
        hint.setText(text);
    }

    public void setIcon(Drawable drawable){
        icon.setImageDrawable(drawable);
    }

    public void setActionText(CharSequence text){
        actionButton.setText(text);
    }

    public void setAction(OnClickListener listener){
        actionButton.setOnClickListener(listener);
    }

    /**
     * 设置视图的类型
     * @param viewType
     */
    public void setViewType(int viewType){
        // Only hands the type to the adapter; no refresh is triggered here, so the change shows on
        // the next rebind, such as the one setTask triggers.
        adapter.setViewType(viewType);
    }

    public void setTask(AccumulateTask task){
        adapter.setTask(task);
        // Rebinds every row, because the adapter is not told which items of the new task changed.
        adapter.notifyDataSetChanged();
    }
}
