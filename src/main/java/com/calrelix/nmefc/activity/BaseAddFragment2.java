/*
 * Shows a checkable list from a subclass and narrows it to names that start with the text typed in
 * a search box. mDataList keeps the full list from initData and mFilteredList holds the rows on
 * screen; both hold the same map objects, so a mark set in a filtered view is seen in the full
 * list too. Each edit to the search text builds a new filtered list and a new adapter over it,
 * carrying the changed flag forward. A tap flips the row's mark and tells the subclass through one
 * of the two onItemChange overloads, and onStop calls onAllChange if any mark changed.
 */
package com.calrelix.nmefc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 这个抽象类封装了重复的添加功能的实现代码，并支持按名称前缀搜索。
 * 在继承这个类时，必须实现这些方法：
 * {@link #initData()}
 * {@link #onAllChange()}
 * {@link #onItemChange(int)}
 * {@link #onItemChange(int, String)}
 * <p/>
 * 完整说明：
 * {@link #initData()} 在这个方法中返回列表显示的数据。
 * {@link #onAllChange()} 列表内容有改动时，在停止此Fragment时调用。
 * 所有其他方法都专注于数据或更新UI。
 */


public abstract class BaseAddFragment2 extends ListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * 列表适配器
     */
    private MyBaseAdapter mAdapter;
    /**
     * 适配器数据集合
     */
    private List<Map<String, Object>> mFilteredList;
    /**
     * 列表数据集合
     */
    private List<Map<String, Object>> mDataList;
    private EditText mSearchforText;
    private ImageView mSearchforBt;
    /**
     * True while the trimmed search text is empty; the search button clears the text only when
     * this is false.
     */
    private boolean mSearchEmpty = true;


    /**
     * 返回这个列表的数据
     *
     * @return List
     */
    public List<Map<String, Object>> getItems() {
        // Valid only after onActivityCreated; the list returned is the current filtered one, not
        // always the full list.
        return mAdapter.getItems();
    }

    /**
     * 返回指定位置的数据
     *
     * @param position
     */
    public Map<String, Object> getItem(int position) {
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
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> data = mAdapter.getItem(position);
        // For a row shown true this stores false; the position indexes the filtered list, not the
        // full one.
        mAdapter.updateMark(position, !(Boolean) data.get("mark"));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 停止此Fragment时，如列表有改动则调用 {@link #onAllChange()}。
     */
    @Override
    public void onStop() {
        super.onStop();
        // This reads the adapter built most recently by this fragment's list setup or search change.
        if (mAdapter.isChanged) {
            // The flag is never cleared here, so once any mark changes every later stop calls
            // onAllChange.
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
     * 过滤后的列表中内容发生变化的项目。
     *
     * @param position
     * @param str 该项的code
     */
    public abstract void onItemChange(int position, String str);

    /**
     * <p/>
     * 初始化列表，包括实例Adapter，调用initData()获取渲染视图数据,
     * 将其添加到列表，并实现绑定OnItemClickListener。
     * 在 {@link #onActivityCreated(android.os.Bundle)} 中调用。
     *
     * @param savedInstanceState
     */
    private void rebuildList(Bundle savedInstanceState) {
        // The full list is kept apart from the filtered one, which each search replaces.
        mDataList = initData();
        // The adapter constructor reads mFilteredList, so it must be set first.
        mFilteredList = mDataList;
        // The application context is used only for inflating rows.
        mAdapter = new MyBaseAdapter(MyApp.getInstance());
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
        // This layout must provide the list plus the searchfor_text field and searchfor button
        // looked up below.
        View v = inflater.inflate(R.layout.fragment_tidallist, container, false);

        mSearchforText = (EditText) v.findViewById(R.id.searchfor_text);

        // Every edit refilters from mDataList, so the result depends only on the current text, not
        // on earlier filters.
        mSearchforText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The filtered list is dropped here and is always replaced in afterTextChanged
                // before the new adapter reads it.
                mFilteredList = null;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are trimmed before matching, so a lone space counts
                // as empty.
                String str = "" + mSearchforText.getText().toString().trim();
                if (str.equals("")) {
                    // Empty text shows the search_for icon and any text shows search_for_not;
                    // onClick clears the text only in the second state.
                    mSearchforBt.setBackgroundResource(R.drawable.search_for);
                    mSearchEmpty = true;
                } else {
                    mSearchforBt.setBackgroundResource(R.drawable.search_for_not);
                    mSearchEmpty = false;
                }


                // A new list is built each time, so the previous adapter's list is left as it was.
                mFilteredList = new ArrayList<Map<String, Object>>();

                // 按名称前缀（最多3个字）过滤
                Map<String, Object> map;
                // The trimmed length picks how many leading characters of each name must match.
                // Example: text "Ab" takes case 2, so a name "Abc" is kept because substring(0, 2)
                // is "Ab", while a name "A" is skipped by the length check before substring could
                // throw.
                switch (str.length()) {
                    case 0:
                        // Empty text copies every entry in order, so positions again match the
                        // full list.
                        for (int i = 0; i < mDataList.size(); i++) {
                            map = mDataList.get(i);
                            mFilteredList.add(map);
                        }
                        break;
                    case 1:
                        for (int i = 0; i < mDataList.size(); i++) {
                            map = mDataList.get(i);
                            if (map.get("name").toString().length() >= 1) {
                                if (str.equals(map.get("name").toString().substring(0, 1))) {
                                    mFilteredList.add(map);
                                }
                            }
                        }

                        break;
                    case 2:
                        for (int i = 0; i < mDataList.size(); i++) {
                            map = mDataList.get(i);
                            if (map.get("name").toString().length() >= 2) {
                                if (str.equals(map.get("name").toString().substring(0, 2))) {
                                    mFilteredList.add(map);
                                }
                            }
                        }
                        break;
                    case 3:
                        for (int i = 0; i < mDataList.size(); i++) {
                            map = mDataList.get(i);
                            if (map.get("name").toString().length() >= 3) {
                                if (str.equals(map.get("name").toString().substring(0, 3))) {
                                    mFilteredList.add(map);
                                }
                            }
                        }
                        break;
                    // Four or more characters match nothing and leave the list empty.
                    default:

                        break;
                }

                // The constructor takes mFilteredList, so a new adapter is built to pick up the
                // filtered list. It keeps the changed flag of the adapter it replaces.
                boolean changed = mAdapter.isChanged;
                mAdapter = new MyBaseAdapter(MyApp.getInstance());
                mAdapter.isChanged = changed;
                // onItemClick and onStop read mAdapter, so both follow the adapter for the latest
                // filter.
                getListView().setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

            }
        });

        mSearchforBt = (ImageView) v.findViewById(R.id.searchfor);

        // Taps on the search icon come to onClick below.
        mSearchforBt.setOnClickListener(this);


        return v;
    }


    @Override
    public void onClick(View v) {
        // Only the search icon is handled; other views passed here do nothing.
        if (v == mSearchforBt) {
            if (!mSearchEmpty) {
                // A single space trims to empty, so afterTextChanged shows the whole list again
                // and resets the icon and mSearchEmpty.
                mSearchforText.setText(" ");
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The home item is consumed here with no action.
            case android.R.id.home:
                break;
            default:
                // Other items go to the default handling, whose result is returned.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * 列表适配器，数据取自过滤后的集合。
     */
    public class MyBaseAdapter extends BaseAdapter {
        protected final String TAG = MyBaseAdapter.class.getSimpleName();
        private Context context;
        private List<Map<String, Object>> items;
        /**
         * Copied into each replacement adapter by the search watcher, so a change survives
         * refiltering.
         */
        private boolean isChanged = false;

        public MyBaseAdapter(Context context) {
            super();
            this.context = context;
            // Takes mFilteredList as it is at construction. A null there makes getCount
            // throw.
            items = mFilteredList;
        }

        public List<Map<String, Object>> getItems() {
            return items;
        }

        public void setItems(List<Map<String, Object>> items) {
            this.items = items;
        }

        /**
         * Picks the onItemChange overload by comparing this row's code with the code at the same
         * position in the full list.
         */
        public void updateMark(int position, boolean mark) {
            Map<String, Object> data = items.get(position);

            String code = data.get("code").toString();
            // The position is also in range for the full list, since the filtered list never has
            // more entries than mDataList. Codes are compared as strings, so each map needs a
            // non-null "code".
            String fullListCode = mDataList.get(position).get("code").toString();

            // The map is shared with mDataList, so the full list sees the new mark.
            data.put("mark", mark);
            Log.i("datamap", code + "==========" + position + "===========" + fullListCode);
            // Equal codes mean the two lists line up, as with an empty search, and the plain
            // overload is used. Example: full codes A, B, C with a filter showing only C; tapping
            // position 0 compares C with A and calls onItemChange(0, "C").
            if (code.equals(fullListCode)) {
                onItemChange(position);
            } else {
                onItemChange(position, code);
            }
            isChanged = true;

        }

        /**
         * Inflates and tags a new row only when no recycled view is given; a recycled view already
         * carries its ViewHolder.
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
            // Ids are positions in the filtered list, so the same entry can get a different id
            // after a search.
            return position;
        }

        public class ViewHolder {
            public TextView mText1Tv;
            public TextView mText2Tv;
            public CheckBox mCheckBox;
        }
    }
}
