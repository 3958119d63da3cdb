/*
 * Lays out side-by-side ListView columns, each backed by a SelectionOptionAdapter, for a chain of
 * dependent choices. showOptions fills a column, preselects an item and reports it with the next
 * column's index so the caller can fill that one in turn. Tapping an item selects only it, empties
 * the columns after it and notifies OnOptionClickListener; getSelectedOptions and isComplete read
 * the choice back from visible columns.
 */
package com.cylelor.app.kh.widget;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylelor.app.kh.util.SelectionOptionUtils;
import com.cylelor.app.kh.widget.adapter.SelectionOptionAdapter;
import com.cylelor.app.kh.widget.model.SelectionOption;
import com.cylelor.app.res.AppResources;

import java.util.ArrayList;
import java.util.List;

public class MultiColumnSelector {

    //listView数量
    private int columnCount = 1;
    //最大listView数量
    private int maxColumns = 1;
    //当根据原始数据选择列表项时，当没有原始数据时的默认列表项
    private int defaultIndex = 0;

    private FrameLayout root;
    private DisplayMetrics metrics;
    private View progressView;
    private LinearLayout contentLayout;
    private List<ListView> columns;

    /**
     * Options chosen earlier, one per column by position; without auto-select, entry i decides
     * which option column i preselects. If it stays null, nothing is matched.
     */
    private List<SelectionOption> options;
    private OnColumnSelectedListener selectionListener;
    private OnOptionClickListener optionClickListener;

    /**
     * root must contain views with the progress and ll_content ids; existing children of the
     * content layout are removed before columnCount empty columns are created.
     */
    public MultiColumnSelector(FrameLayout root, int columnCount, int maxColumns) {
        this.root = root;
        this.columnCount = columnCount;
        this.maxColumns = maxColumns;
        metrics = root.getContext().getResources().getDisplayMetrics();
        progressView = root.findViewById(AppResources.Ids.progress);
        contentLayout = (LinearLayout) root.findViewById(AppResources.Ids.ll_content);
        contentLayout.removeAllViews();
        columns = new ArrayList<>();
        for (int i = 0; i < columnCount; i++) addColumn();
    }

    /**
     * Flags each non-null option whose id equals the selection's id and clears the rest, returning
     * the match's index or -1. With duplicate ids every match is flagged and the last index wins;
     * a null or empty list or null selection changes no flags.
     */
    private int selectMatching(List<SelectionOption> senses, SelectionOption selection) {
        int index = -1;
        if (senses != null && !senses.isEmpty() && selection != null) {
            for (int i = 0, count = senses.size(); i < count; i++) {
                SelectionOption sense = senses.get(i);
                if (sense != null) {
                    if (sense.getId() !=null && sense.getId().equals(selection.getId())) {
                        sense.setSelected(true);
                        index = i;
                    } else {
                        sense.setSelected(false);
                    }
                }
            }
        }
        return index;
    }

    private SelectionOption getOptionAt(List<SelectionOption> options, int index) {
        SelectionOption option = null;
        if (options != null && !options.isEmpty()) {
            int size = options.size();
            if (index >= 0 && index < size) {
                option = options.get(index);
            }
        }
        return option;
    }

    /**
     * The start is clamped up to columnCount, so the columns made by the constructor are never
     * changed here; e.g. with columnCount 2 and four columns, a start of 1 affects only columns 2
     * and 3.
     */
    private void setColumnsVisibility(int startIndex, int visibility) {
        if (startIndex < columnCount) {
            startIndex = columnCount;
        }
        for (int i = startIndex, count = columns.size(); i < count; i++) {
            columns.get(i).setVisibility(visibility);
        }
    }

    /**
     * Selection is decided by equals, so every entry equal to the clicked option ends up selected
     * and all others are cleared.
     */
    private void selectOnly(SelectionOption option, List<SelectionOption> options) {
        for (SelectionOption _option : options) {
            if (_option.equals(option)) {
                _option.setSelected(true);
            } else {
                _option.setSelected(false);
            }
        }
    }

    private int findSelectedIndex(List<SelectionOption> options) {
        if (options != null && !options.isEmpty()) {
            for (int i = 0, count = options.size(); i < count; i++) {
                if (options.get(i).isSelected()) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Appends one column whose tag records its position in the columns list; click handling and
     * showOptions read that tag back as the column index.
     */
    private ListView addColumn() {
        ListView newColumn = (ListView) View.inflate(root.getContext(), AppResources.LayoutIds.custom_selection_list_view, null);
        columns.add(newColumn);
        int position = columns.size() - 1;
        newColumn.setTag(position);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        if (position != 0) {
            // Each column after the first gets a gap of densityDpi/160 pixels; integer division
            // gives 3 px at 480 dpi and 0 px at 120 dpi.
            layoutParams.leftMargin = metrics.densityDpi / 160;
        }
        contentLayout.addView(newColumn, layoutParams);
        newColumn.setTag(columns.size() - 1);
        newColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                ListView column = (ListView) parent;
                int indexOfColumn = (int) column.getTag();

                SelectionOptionAdapter adapter = (SelectionOptionAdapter) parent.getAdapter();
                List<SelectionOption> options = adapter.getOptions();
                SelectionOption selectedOption = adapter.getItem(position);

                selectOnly(selectedOption, options);
                adapter.notifyDataSetChanged();

                // Later columns depended on the old choice, so all are emptied; only those past
                // columnCount are also hidden, the first ones stay visible but empty.
                clearColumnsFrom(indexOfColumn + 1);
                setColumnsVisibility(indexOfColumn + 1, View.GONE);

                if (optionClickListener != null) {
                    optionClickListener.onOptionClick(indexOfColumn, position, selectedOption);
                }
            }
        });
        //创建列时给一个空的adapter，使getAdapter()不返回null
        newColumn.setAdapter(new SelectionOptionAdapter(new ArrayList<SelectionOption>()));
        return newColumn;
    }

    /**
     * Adds one entry per visible column, in column order, holding whatever
     * SelectionOptionUtils.firstSelected returns for that column.
     */
    public List<SelectionOption> getSelectedOptions() {
        List<SelectionOption> selectedOptions = new ArrayList<SelectionOption>();
        for (ListView selectionListView : columns) {
            if (selectionListView.getVisibility() == View.VISIBLE) {
                SelectionOptionAdapter adapter = (SelectionOptionAdapter) selectionListView.getAdapter();
                SelectionOption selectedOption = SelectionOptionUtils.firstSelected(adapter.getOptions());
                selectedOptions.add(selectedOption);
            }
        }
        return selectedOptions;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    /**
     * Only hides the progress view when columnIndex is not below maxColumns or options is null or
     * empty. Otherwise it picks an index: the first flagged option when auto-selecting, else the
     * option matching this.options at the column's position, falling back to the first flagged
     * one, then to defaultIndex if it lies inside the list.
     */
    public void showOptions(int columnIndex, List<SelectionOption> options, boolean isAutoSelect) {
        progressView.setVisibility(View.GONE);
        if (columnIndex < maxColumns && options != null && !options.isEmpty()) {
            int selectedIndex;

            //将当前列起始的所有列设置为隐藏状态
            setColumnsVisibility(columnIndex, View.GONE);
            //由于所有列表初始是按指定数量创建好并存储于列表中，一般情况下不会出现取不到列表项的情况
            //但限于maxColumns的上限是开发者在创建组件时指定的，所以势必会出现需要新增列表项的需求
            ListView selectionListView = null;
            if (columnIndex >= 0 && columnIndex < columns.size()) {
                selectionListView = columns.get(columnIndex);
                selectionListView.setVisibility(View.VISIBLE);
            }
            // An index past the existing columns appends a single column, and that new column's
            // tag is used below.
            if (selectionListView == null) {
                selectionListView = addColumn();
            }

            int indexOfSelectionListView = (int) selectionListView.getTag();
            if (isAutoSelect) {//找第一个被选中的列表项
                selectedIndex = findSelectedIndex(options);
            } else {
                SelectionOption selection = getOptionAt(this.options, indexOfSelectionListView);
                selectedIndex = selectMatching(options, selection);
                if (selectedIndex == -1) {
                    selectedIndex = findSelectedIndex(options);
                }
            }

            //没有选中项时选中默认项
            if (selectedIndex == -1 && defaultIndex >= 0 && defaultIndex < options.size()) {
                // The default is flagged on the option itself, so the adapter shows it as selected
                // and isComplete sees it.
                int i = defaultIndex;
                selectedIndex = i;
                options.get(i).setSelected(true);
            }

            SelectionOptionAdapter adapter = (SelectionOptionAdapter) selectionListView.getAdapter();
            adapter.setOptions(options);
            adapter.notifyDataSetChanged();

            // Only a found or defaulted selection scrolls the list and notifies the listener; the
            // third argument is this column's position plus one, so the listener can fill the
            // following column.
            if (selectedIndex != -1) {
                selectionListView.setSelection(selectedIndex);
                SelectionOption selectedOption = options.get(selectedIndex);
                if (selectionListener != null) {
                    selectionListener.onColumnSelected(selectedIndex, selectedOption, indexOfSelectionListView + 1);
                }
            }
        }
    }

    public void setSelectionListener(OnColumnSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setOptionClickListener(OnOptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public void setOptions(List<SelectionOption> options) {
        this.options = options;
    }

    /**
     * Gives each column from startIndex on an empty option list without touching visibility; a
     * start at or past the column count does nothing.
     */
    public void clearColumnsFrom(int startIndex) {
        for (int i = startIndex, count = columns.size(); i < count; i++) {
            SelectionOptionAdapter adapter = (SelectionOptionAdapter) columns.get(i).getAdapter();
            adapter.setOptions(new ArrayList<SelectionOption>());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True when firstSelected finds an option in every visible column; hidden columns are not
     * checked, and with none visible the result is true.
     */
    public boolean isComplete() {
        for (ListView selectionListView : columns) {
            if (selectionListView.getVisibility() == View.VISIBLE) {
                SelectionOptionAdapter adapter = (SelectionOptionAdapter) selectionListView.getAdapter();
                SelectionOption selectedOption = SelectionOptionUtils.firstSelected(adapter.getOptions());
                if (selectedOption == null) return false;
            }
        }
        return true;
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    public int getMaxColumns() {
        return maxColumns;
    }

    public interface OnColumnSelectedListener {

        void onColumnSelected(int index, SelectionOption option, int nextColumnIndex);
    }

    public interface OnOptionClickListener {

        void onOptionClick(int indexOfColumn, int indexOfOption, SelectionOption option);
    }
}
