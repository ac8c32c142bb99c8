/*
 * Lazily created singleton that tracks which page node the user is on. A tree read from the asset
 * track_router.json is flattened into a SparseArray keyed by node id. Loading runs on the RxJava
 * io scheduler. Until it finishes, switchToNode, moveToParent and resetCurrentNode queue Tasks,
 * and runPendingTasks replays them in order once loading is done. Path and level queries follow
 * parentId links up to a node whose parentId is -1. Dynamic nodes can be added at runtime and
 * removed per parent.
 */
package com.fenvidor.comic.features.tracker;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackRouterManger {

    private static TrackRouterManger instance = null;

    /**
     * Turns on node logging in logCurrentNode; the global Log switch still applies.
     */
    private static boolean debug = true;

    /**
     * Volatile so that threads calling in after the io-thread load see the flag set.
     */
    private static volatile boolean initialized = false;

    private Application application;

    private SparseArray<Node> nodeMap;

    private Node currentNode;

    /**
     * Id of the node that was current before the last switchToNode; it starts at 0 and is read
     * only by getPreviousPage.
     */
    private int previousId;

    /**
     * Copy-on-write, so runPendingTasks iterates over a snapshot of the queue.
     */
    private CopyOnWriteArrayList<Task> pendingTasks;

    private TrackRouterManger() {
        nodeMap = new SparseArray<>();
        pendingTasks = new CopyOnWriteArrayList<>();
        // The load starts when the singleton is first created, so early callers go into the
        // pending queue.
        loadRouterAsync(XMApp.getInstance());
    }

    public static TrackRouterManger getInstance() {
        if (instance == null) {
            synchronized (TrackRouterManger.class) {
                if (instance == null) {
                    instance = new TrackRouterManger();
                }
            }
        }
        return instance;
    }

    private void loadRouterAsync(final Application app) {
        // The source never emits; the empty consumer only makes loadRouter run on an io thread.
        Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                loadRouter(app);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });
    }

    /**
     * Synchronized like the public mutators, so a mutator called during the load waits, then sees
     * initialized set and runs directly instead of queueing.
     */
    private synchronized void loadRouter(Application app) {
        this.application = app;
        long start = System.nanoTime();
        String json = readAsset(this.application, "track_router.json");
        if (json != null) {
            RouterModel router = GsonUtils.fromJson(json, RouterModel.class);
            if (router.root != null) {
                // Adds the whole tree, including children, to nodeMap.
                registerNodes(router.root);
            }
        }

        // Set even when the asset is missing, so later calls act on an empty map instead of
        // queueing forever.
        initialized = true;
        runPendingTasks();

        if (Log.isEnabled()) {
            Log.debug("TrackRouterManger", "init TrackRouterManger cost ", ((System.nanoTime() - start) / 1000000.0d), " ms");
        }
    }

    private void registerNodes(List<Node> nodes) {
        if (nodes != null && nodes.size() != 0) {
            for (Node node : nodes) {
                // Parents are stored before their children; a repeated id keeps the node
                // registered last.
                nodeMap.put(node.id, node);
                registerNodes(node.kids);
            }
        }
    }

    private String readAsset(Context context, String filePath) {
        String jsonString = null;
        try {
            // Lines are joined without newlines, which does not affect JSON; on any exception this
            // returns null.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(filePath));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            StringBuilder jsonBuilder = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                jsonBuilder.append(line);
            jsonString = jsonBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    private void runPendingTasks() {
        if (pendingTasks.size() > 0) {
            for (Task task : pendingTasks) {
                // Task types: 1 switches to the node in arg, 2 moves to the parent, 3 clears the
                // current node.
                switch (task.type) {
                    case 1:
                        switchToNode(task.arg);
                        break;
                    case 2:
                        moveToParent();
                        break;
                    case 3:
                        resetCurrentNode();
                        break;
                }
            }
            pendingTasks.clear();
        }
    }


    public String getCurrentPage() {
        String page;
        // Returns an empty string both before loading finishes and when there is no current node.
        if (!initialized) {
            if (Log.isEnabled()) {
                Log.warn("TrackRouterManger", "wait next time.");
            }
            page = "";
            return page;
        }

        if (currentNode != null) {
            page = currentNode.page;
        } else {
            page = "";
        }

        return page;
    }

    public synchronized void moveToParent() {
        if (!initialized) {
            if (Log.isEnabled()) {
                Log.warn("TrackRouterManger", "wait next time.");
            }
            pendingTasks.add(new Task(2, -1));
            return;
        }

        // A parentId of -1 marks a root, so moving up from a root, or with no current node, leaves
        // no current node.
        if (currentNode != null && currentNode.parentId != -1) {
            currentNode = nodeMap.get(currentNode.parentId);
        } else {
            currentNode = null;
        }
    }

    public synchronized void switchToNode(int nodeId) {
        if (!initialized) {
            if (Log.isEnabled()) {
                Log.warn("TrackRouterManger", "wait next time.");
            }
            pendingTasks.add(new Task(1, nodeId));
            return;
        }

        // Example: switching from A to B sets previousId to A; switching to B again sets it to B,
        // which getPreviousPage reports as an empty string.
        if (currentNode != null && previousId != currentNode.id) {
            previousId = currentNode.id;
        }

        // An unregistered id makes the current node null.
        currentNode = nodeMap.get(nodeId);
        logCurrentNode();
    }

    public synchronized void resetCurrentNode() {
        if (!initialized) {
            if (Log.isEnabled()) {
                Log.warn("TrackRouterManger", "wait next time.");
            }
            pendingTasks.add(new Task(3, -1));
            return;
        }

        currentNode = null;
        logCurrentNode();
    }

    private void logCurrentNode() {
        if (debug && currentNode != null && Log.isEnabled()) {
            Log.debug("TrackRouterManger", "level=", getLevel(currentNode), ", current node=", currentNode);
        }
    }

    /**
     * Builds the list root first by inserting each ancestor at the front. For C → B → A, where A
     * has parentId -1, the result is [A, B, C]. Every ancestor id must be registered for this to
     * work.
     */
    public List<Node> getCurrentPath() {
        if (currentNode == null) {
            return null;
        }

        Node node = currentNode;
        List<Node> nodes = new ArrayList<>();
        int parentId = node.parentId;

        while (parentId != -1) {
            nodes.add(0, node);
            node = nodeMap.get(parentId);
            parentId = node.parentId;
        }

        nodes.add(0, node);

        return nodes;
    }

    /**
     * The same walk as getCurrentPath, but it collects page names.
     */
    public List<String> getCurrentPagePath() {
        if (currentNode == null) {
            return null;
        }

        Node node = currentNode;
        List<String> nodes = new ArrayList<>();
        int parentId = node.parentId;

        while (parentId != -1) {
            nodes.add(0, node.page);
            node = nodeMap.get(parentId);
            parentId = node.parentId;
        }

        nodes.add(0, node.page);

        return nodes;
    }

    /**
     * A root counts as level 1, so C in the chain above is level 3; null gives -1.
     */
    public int getLevel(Node node) {
        if (node == null) {
            return -1;
        }
        int level = 1;
        int parentId = node.parentId;

        while (parentId != -1) {
            level++;
            parentId = this.nodeMap.get(parentId).parentId;
        }

        return level;
    }

    /**
     * Returns the previous page only when that node lies on the current path. Going from A to its
     * child B gives A's page, while moving to a sibling gives an empty string.
     */
    public String getPreviousPage() {
        String page;
        if (currentNode != null && previousId == currentNode.id) {
            page = "";
            return page;
        }

        List<Node> path = getCurrentPath();
        if (!Utility.isEmpty(path)) {
            Node node;
            int size = path.size();
            for (int i = 0; i < size; i++) {
                node = path.get(i);
                if (node != null && previousId == node.id) {
                    return node.page;
                }
            }
        }

        page = "";

        return page;
    }

    public String getPageById(int id) {
        Node node = nodeMap.get(id);
        return node == null ? "" : node.page;
    }

    /**
     * Replaces any node that already has the same id.
     */
    public synchronized void addNode(Node node) {
        if (node != null) {
            nodeMap.put(node.id, node);
        }
    }

    //删除绑定父亲节点的所有动态节点
    public synchronized void clearNodes(int pid) {
        // Ids are collected first and removed afterwards, because removing entries during the
        // keyAt loop would shift the indices.
        List<Integer> ids = new ArrayList<>();

        int size = nodeMap.size();
        int id;
        Node node;
        for (int i = 0; i < size; i++) {
            id = nodeMap.keyAt(i);
            node = nodeMap.get(id);
            if (node != null && node.parentId == pid && node.isDynamic()) {
                ids.add(id);
            }
        }

        size = ids.size();
        for (int i = 0; i < size; i++) {
            Integer nodeId = ids.get(i);
            if (nodeId != null) {
                nodeMap.remove(nodeId);
            }
        }
    }

    /**
     * A route node; instances built from JSON default to static, and instances built with create
     * are dynamic.
     */
    public static class Node {

        // 页面id
        @SerializedName("id")
        public int id;

        /**
         * -1 marks a root in every walk up the tree.
         */
        @SerializedName("parent_id")
        public int parentId;

        //页面名称
        @SerializedName("page")
        public String page;

        //子页面集合
        @SerializedName("kid")
        public List<Node> kids;

        //动态页面标志：0=静态， 1=动态，默认为静态页面
        public int dynamicFlag;

        public Node() {
            dynamicFlag = 0;
        }

        public boolean isDynamic() {
            return dynamicFlag == 1;
        }

        /**
         * Makes a runtime node with no page name; clearNodes can remove it later through its
         * parent.
         */
        public static Node create(int parentId, int id) {
            Node node = new Node();
            node.parentId = parentId;
            node.id = id;
            node.dynamicFlag = 1;

            return node;
        }

        @Override
        public String toString() {
            return GsonUtils.toJson(this);
        }
    }

    /**
     * The top-level JSON object whose "root" array holds the tree.
     */
    static class RouterModel {

        @SerializedName("root")
        public List<Node> root;

    }

    /**
     * arg carries the node id for type 1 and is -1 for the other types.
     */
    static class Task {

        int type;

        int arg;

        public Task(int type, int arg) {
            this.type = type;
            this.arg = arg;
        }

    }
}
