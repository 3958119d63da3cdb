/*
 * Shows the user's strategies in a draggable list for reordering, then saves the list and hands it
 * back to the caller when the user leaves by either back path. initViews reads the list from the
 * launching intent under "my_strategy_list" and gives it to a StrategySortAdapter on the
 * NewDragListView. It also creates a SortPresenter as the saver. saveResult later passes that same
 * list reference to the saver and puts it into the RESULT_OK intent under the same key.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.sort;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.sort.adapter.StrategySortAdapter;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.sort.contract.SortContract;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.sort.presenter.SortPresenter;
import com.cylelor.app.xf.robo.advisor.pages.view.NewDragListView;
import com.cylelor.app.xm.R;

import java.util.ArrayList;

public class MyStrategyEditActivity extends BaseActivity {

    private SortContract.SaveListener saver;

    private NewDragListView listView;
    private StrategySortAdapter adapter;
    private ArrayList<StrategyInfo> strategies;

    private void initViews() {
        Intent intent = getIntent();
        // The list is kept as delivered and shared by the adapter, the saver and the result
        // intent.
        strategies = intent.getParcelableArrayListExtra("my_strategy_list");

        TextView titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText(getResources().getString(R.string.list_edit));

        saver = new SortPresenter();

        listView = (NewDragListView) findViewById(R.id.lv_group);
        adapter = new StrategySortAdapter();
        adapter.setItems(strategies);
        listView.setAdapter(adapter);
    }

    private void saveResult() {
        saver.save(this, strategies);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("my_strategy_list", strategies);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBack(View view) {
        // The save and result happen before the base class handles the title-bar back action.
        saveResult();
        super.onBack(view);
    }

    @Override
    public void onBackPressed() {
        // Calls saveResult and then finish instead of super.onBackPressed, so the result is set
        // before the activity ends.
        saveResult();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_list_sort);

        initViews();
    }

}
