/*
 * A full-screen popup for choosing a query date range and passing it to a listener. initViews
 * fills the end field with DateUtils.getDaysAgoDate(0), which the code treats as today, and fills
 * the start field with getDaysAgoDate(selectedDays). Tapping a date field records it in
 * selectedField and opens a DatePickerDialog preset from that field's text. The picker callback
 * checks the new date against the other field and today, then calls applyValidState or
 * applyInvalidState to restyle the views and enable or disable the search button. The search
 * button dismisses the popup and calls the listener, so setSearchListener must be called before
 * then.
 */
package com.cylelor.app.xf.robo.advisor.pages.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylelor.app.xm.R;
import com.cylelor.app.xf.robo.advisor.pages.util.DateUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class  QueryDatePopup extends PopupWindow implements View.OnClickListener{
    private View contentView;
    private ImageView closeButton;
    private Button searchButton;
    private int year;
    /** 月份，从0开始 */
    private int month;
    private int day;
    private int selectedField;//1:开始日期  2：结束日期
    private TextView startDateView;
    private TextView endDateView;
    private LinearLayout oneWeekLayout;
    private LinearLayout twoWeekLayout;
    private LinearLayout oneMonthLayout;
    private LinearLayout dateBackgroundLayout;
    private int selectedDays;//查询的天数
    private Context context;
    public QueryDatePopup(Context context,int selectedDays) {
        super(context);
        this.context = context;
        this.selectedDays=selectedDays;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.zntg_popup_query_date,null);
        initViews();
    }

    /**
     * Writes selectDate into the field chosen by selectedField, unless it is null. The preset
     * buttons pass null because they set both texts themselves right after. Then it enables search
     * and restores the normal background and white text on both fields.
     */
    private void applyValidState(String selectDate){
        if(selectDate!=null){
            if(selectedField==1){
                startDateView.setText(selectDate);
            }else{
                endDateView.setText(selectDate);
            }
        }
        searchButton.setClickable(true);
        dateBackgroundLayout.setBackgroundResource(R.drawable.zntg_pop_view_time_bg);
        startDateView.setTextColor(ContextCompat.getColor(context, R.color._ffffff));
        endDateView.setTextColor(ContextCompat.getColor(context, R.color._ffffff));
        searchButton.setTextColor(ContextCompat.getColor(context, R.color._ffffff));
        searchButton.setBackgroundResource(R.drawable.zntg_pop_time_button_click);
    }

    /**
     * The rejected date is still written into its field, so the user sees which date is wrong
     * under the red error styling. Search stays disabled until a later valid pick or a preset
     * calls applyValidState.
     */
    private void applyInvalidState(String selectDate){
        if(selectedField==1){
            startDateView.setText(selectDate);
        }else{
            endDateView.setText(selectDate);
        }
        searchButton.setClickable(false);
        dateBackgroundLayout.setBackgroundResource(R.drawable.zntg_pop_view_error_time_bg);
        startDateView.setTextColor(ContextCompat.getColor(context, R.color._f21861));
        endDateView.setTextColor(ContextCompat.getColor(context, R.color._f21861));
        searchButton.setTextColor(ContextCompat.getColor(context, R.color._64ffffff));
        searchButton.setBackgroundResource(R.drawable.zntg_pop_time_button);
    }


    /**
     * Reads the selected field's current text as year-month-day split on "-", so both fields must
     * always hold three numeric parts, or parseInt and the array index fail.
     */
    private void showDatePicker(){

        DatePickerDialog.OnDateSetListener datePickerDialogListener = new DatePickerDialog.OnDateSetListener() {//此处只是作为判断传递的对象

            public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {

                // DatePicker months are 0-based. monthOfYear 2 with dayOfMonth 5 becomes month 3
                // and gives the suffix "-03-05", with zero padding below 10 so the text stays
                // parseable by showDatePicker and DateUtils.
                int tempMonth= monthOfYear+1;
                String selectDate=year+"-"+(tempMonth>9?tempMonth:("0"+tempMonth))+"-"+(dayOfMonth>9?dayOfMonth:("0"+dayOfMonth));
                String endTime=DateUtils.getDaysAgoDate(0);
                int selectdayBetweenEndtime=0;
                // For the end field, a negative daysBetween(selectDate, today) is taken as the
                // chosen end lying after today, and the pick is rejected before the range check.
                if(selectedField==2) {//结束日期不能大于当天
                    selectdayBetweenEndtime = DateUtils.daysBetween(selectDate, endTime);
                    if(selectdayBetweenEndtime<0){
                        showErrorToast("结束日期必须小于今天");
                        applyInvalidState(selectDate);
                        return;
                    }
                }


                int betweenDays=0;
                // When the start changes, the range runs from the new start to the current end
                // text. The end is checked against today again because an end rejected earlier is
                // still shown in its field.
                if(selectedField==1) {//是开始的日期
                    String endDate = endDateView.getText().toString();
                    betweenDays = DateUtils.daysBetween(selectDate, endDate);
                    if(DateUtils.daysBetween(endDate, endTime)<0){
                        showErrorToast("结束日期必须小于今天");
                        applyInvalidState(selectDate);
                        return;
                    }
                }else{
                    String startDate = startDateView.getText().toString();
                    betweenDays = DateUtils.daysBetween(startDate, selectDate);
                }
                // Only ranges of 1 to 30 days pass. For example, a start 10 days before the end
                // gives 10 and is accepted, while 31 or 0 (the same day) is rejected with its own
                // message.
                if(betweenDays<=0||betweenDays>30) {
                    if(betweenDays<0){
                        showErrorToast("结束日期必须大于开始日期");
                    }else if(betweenDays==0){
                        showErrorToast("开始日期必须小于今天");
                    }else if(betweenDays>30){
                        showErrorToast("查询范围限30天");
                    }
                    applyInvalidState(selectDate);
                    return;
                }
                applyValidState(selectDate);
             }
        };
        String currentDate="";
        if(selectedField==1){
            currentDate = startDateView.getText().toString();
        }else{
            currentDate=endDateView.getText().toString();
        }
        String[] params=currentDate.split("-");
        new DatePickerDialog(context,0,datePickerDialogListener,
                Integer.parseInt(params[0]),Integer.parseInt(params[1])-1,Integer.parseInt(params[2]) ).show();
    }

    /**
     * setContentView comes after show() so the custom layout replaces the content the AlertDialog
     * sets up when first shown. The one-shot Timer then dismisses it after 2000 ms and cancels
     * itself so its thread ends.
     */
    private void showErrorToast(String message){
        final AlertDialog alertDialog= new AlertDialog.Builder(context).create();
        alertDialog.show();
        View containView = View.inflate(context,R.layout.zntg_popwdw_date_error_dialog,null);
        TextView tv = (TextView)containView.findViewById(R.id.tv);
        tv.setText(message);
        alertDialog.setContentView(containView);
        final Timer timer = new Timer();//设置定时器
        timer.schedule(new TimerTask() {
            public void run()
            {
                 alertDialog.dismiss();//提示框消失
                 timer.cancel();
            }
        }, 2000);

    }
    private void loadToday() {// 读取当天的日期
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        Log.i("QueryDatePopup", "year"+year);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

    }
    public void initViews() {
        // The popup covers the whole screen. The scale animation below plays on the inner content
        // layout only.
        setContentView(contentView);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setFocusable(false);
        //设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());

        LinearLayout contentLayout = (LinearLayout)contentView.findViewById(R.id.popup_anima);
        contentLayout.startAnimation(createScaleAnimation());

        startDateView = (TextView)contentView.findViewById(R.id.tv_start_date);
        endDateView = (TextView)contentView.findViewById(R.id.tv_end_date);
        oneWeekLayout = (LinearLayout)contentView.findViewById(R.id.ll_a_week);
        twoWeekLayout = (LinearLayout)contentView.findViewById(R.id.ll_two_week);
        oneMonthLayout = (LinearLayout)contentView.findViewById(R.id.ll_a_month);
        dateBackgroundLayout = (LinearLayout)contentView.findViewById(R.id.ll_date_bg);

        searchButton = (Button)contentView.findViewById(R.id.btn_search);
        closeButton = (ImageView)contentView.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        oneWeekLayout.setOnClickListener(this);
        twoWeekLayout.setOnClickListener(this);
        oneMonthLayout.setOnClickListener(this);
        // Initial range: the end is today and the start is selectedDays earlier, both in the text
        // format showDatePicker parses.
        loadToday();
        endDateView.setText(DateUtils.getDaysAgoDate(0));
        startDateView.setText(DateUtils.getDaysAgoDate(selectedDays));


    }

    /**
     * Stays null until setSearchListener is called. The search click calls it without a check.
     */
    private QueryDateListener listener;

    public void setSearchListener(QueryDateListener listener) {
        this.listener = listener;
    }

    public interface QueryDateListener {
        public void onQuery(long beginDate, long endDate, int selectDays,String showInfo);
    }

    /**
     * Grows the view from zero to full size about its centre over 300 ms. setFillAfter keeps the
     * final scale once the animation ends.
     */
    protected Animation createScaleAnimation() {
        Animation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.iv_close :
                this.dismiss();
                break;
            case R.id.tv_start_date:
                selectedField=1;
                showDatePicker();
                break;
            case R.id.tv_end_date:
                selectedField=2;
                showDatePicker();
                break;
            case R.id.btn_search://点击了查询
                String startTime = startDateView.getText().toString();
                String endTime = endDateView.getText().toString();

                // The day count, begin millis (start of the start day) and end millis (end of the
                // end day) all come from the field texts. The show string joins the two texts with
                // " 至 ". The popup is dismissed before the listener runs.
                int betweenDays = DateUtils.daysBetween(startTime,endTime);
                dismiss();
                listener.onQuery(DateUtils.getStartOfDayMillis(startDateView.getText().toString()),DateUtils.getEndOfDayMillis(endDateView.getText().toString()),betweenDays,startDateView.getText().toString()+" 至 "+endDateView.getText().toString());
                break;
            case R.id.ll_a_week:
                // Each preset clears any error styling first, then rewrites both fields with the
                // start 6, 13 or 29 days before today.
                selectedDays=6;
                applyValidState(null);
                startDateView.setText(DateUtils.getDaysAgoDate(selectedDays));
                endDateView.setText(DateUtils.getDaysAgoDate(0));
                break;
            case R.id.ll_two_week:
                selectedDays=13;
                applyValidState(null);
                startDateView.setText(DateUtils.getDaysAgoDate(selectedDays));
                endDateView.setText(DateUtils.getDaysAgoDate(0));
                break;
            case R.id.ll_a_month:
                selectedDays=29;
                applyValidState(null);
                startDateView.setText(DateUtils.getDaysAgoDate(selectedDays));
                endDateView.setText(DateUtils.getDaysAgoDate(0));
                break;
        }
    }
}
