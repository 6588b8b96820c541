/*
 * Shows a checkable list of entries that a subclass supplies as maps, each read for a String
 * "name" and a Boolean "mark". onActivityCreated asks the subclass for the list through initData
 * and wraps that same list in the inner adapter, so toggling a row writes the new mark straight
 * into the subclass's maps. Each tap flips the mark, calls onItemChange with the row position and
 * sets the adapter's changed flag. When the fragment stops, onAllChange runs if that flag is set.
 * The layout comes from onCreateView, which runs before the list is built.
 */
package com.calrelix.nmefc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;

import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 这个抽象类封装了重复的添加功能的实现代码。
 * 在继承这个类时，必须实现这些方法：
 * {@link #initData()}
 * {@link #onAllChange()}
 * {@link #onItemChange(int)}
 * <p/>
 * 完整说明：
 * {@link #initData()} 在这个方法中返回列表显示的数据。
 * {@link #onAllChange()} 列表内容有改动时，在停止此Fragment时调用。
 * 所有其他方法都专注于数据或更新UI。
 */


public abstract class BaseAddFragment extends ListFragment implements AdapterView.OnItemClickListener {
    /**
     * 列表适配器
     */
    private MyBaseAdapter mAdapter;
    /**
     * 列表数据集合
     */
    private List<Map<String, Object>> mDataList;


    /**
     * 返回这个列表的数据
     *
     * @return List
     */
    public List<Map<String, Object>> getItems() {
        // Valid only after onActivityCreated has built the adapter; before that mAdapter is null
        // and this throws.
        return mAdapter.getItems();
    }

    /**
     * 返回指定位置的数据
     *
     * @param position
     */
    public Map<String, Object> getItem(int position) {
        // The position indexes the list returned by initData, with no bounds check beyond the
        // list's own.
        return mAdapter.getItem(position);
    }

    /**
     * 在子类中执行，返回列表显示的数据。
     *
     * @return List
     */
    public abstract List<Map<String, Object>> initData();


    /**
     * 列表点击事件，切换该项的勾选状态
     *
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> data = mAdapter.getItem(position);
        // The stored mark must be a non-null Boolean, since a missing key fails when unboxed. For
        // a row marked true, updateMark stores false and reports the change.
        mAdapter.updateMark(position, !(Boolean) data.get("mark"));
        // Redraw so the checkbox shows the flipped mark.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 停止此Fragment时，如列表有改动则调用 {@link #onAllChange()}。
     */
    @Override
    public void onStop() {
        super.onStop();
        // Any toggle sets the flag and nothing here clears it, so after the first change every
        // later stop calls onAllChange.
        if (mAdapter.isChanged) {
            onAllChange();
        }
    }

    /**
     * 列表内容有改动时调用。
     */
    public abstract void onAllChange();

    /**
     * 列表内容发生变化的项目。
     *
     * @param position
     */
    public abstract void onItemChange(int position);

    /**
     * <p/>
     * 初始化列表，包括实例Adapter，调用initData()获取渲染视图数据,
     * 将其添加到列表，并实现绑定OnItemClickListener。
     * 在 {@link #onActivityCreated(android.os.Bundle)} 中调用。
     *
     * @param savedInstanceState
     */
    private void rebuildList(Bundle savedInstanceState) {
        // initData runs on each call, so the list is rebuilt each time the activity is created.
        mDataList = initData();
        // The adapter keeps a reference to the list itself, so its marks and the subclass's data
        // are the same maps.
        mAdapter = new MyBaseAdapter(MyApp.getInstance(), mDataList);
        // getListView needs the view from onCreateView, which is why this runs in
        // onActivityCreated.
        getListView().setAdapter(mAdapter);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rebuildList(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain a ListView with the id android.R.id.list for getListView to find
        // it.
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        return v;
    }

    /**
     * 列表适配器。
     *
     */
    public class MyBaseAdapter extends BaseAdapter {
        protected final String TAG = MyBaseAdapter.class.getSimpleName();
        private Context context;
        private List<Map<String, Object>> items;
        /**
         * Read by the fragment's onStop; starts false for each new adapter.
         */
        private boolean isChanged = false;

        public MyBaseAdapter(Context context, List<Map<String, Object>> items) {
            super();
            this.context = context;
            this.items = items;
        }

        public List<Map<String, Object>> getItems() {
            return items;
        }

        public void setItems(List<Map<String, Object>> items) {
            this.items = items;
        }

        public void updateMark(int position, boolean mark) {
            Map<String, Object> data = getItem(position);
            data.put("mark", mark);
            // The subclass is told before the flag is set, so an exception there leaves the flag
            // unchanged.
            onItemChange(position);
            isChanged = true;
        }

        /**
         * Inflates and tags a new row only when no recycled view is given; a recycled view already
         * carries its ViewHolder in its tag.
         */
        public View getHolderView(int position, View view, ViewGroup parent) {
            if (view == null) {
                int layout = R.layout.checkbox_item;
                view = LayoutInflater.from(context).inflate(layout, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.mText1Tv = (TextView) view.findViewById(android.R.id.text1);
                viewHolder.mText2Tv = (TextView) view.findViewById(android.R.id.text2);
                // The second text line is hidden, so each row shows only the name and the
                // checkbox.
                viewHolder.mText2Tv.setVisibility(View.GONE);
                viewHolder.mCheckBox = (CheckBox) view.findViewById(android.R.id.checkbox);
                view.setTag(viewHolder);
            }
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getHolderView(position, convertView, parent);
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            final Map<String, Object> data = getItem(position);
            String cityName = (String) data.get("name");
            viewHolder.mText1Tv.setText(cityName);
            // The checkbox is set on every bind, since a recycled row may still show another
            // item's state.
            viewHolder.mCheckBox.setChecked((Boolean) data.get("mark"));
            return view;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they shift when the list changes.
            return position;
        }

        public class ViewHolder {
            public TextView mText1Tv;
            public TextView mText2Tv;
            public CheckBox mCheckBox;
        }
    }

}
