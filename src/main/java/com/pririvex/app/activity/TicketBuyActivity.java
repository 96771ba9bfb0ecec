/*
 * Lists the tickets on sale for one chosen date. It fetches every dated product group once, builds
 * a year/month/day picker from the dates present, and shows the group whose date matches the
 * selection. getCallback fills productData, then calls initPicker and RefreshList for today; later
 * picker choices call RefreshList again. RefreshList also stores the matched group's begin time,
 * end time and scene id, and a row tap forwards those with the chosen ticket and the displayed
 * date to the holiday ticket screen.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.adapter.TicketBuyAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.ProductData;
import com.pririvex.beans.ProductResult;
import com.pririvex.beans.TicketBean;
import com.pririvex.utils.DateUtils;
import com.pririvex.widgets.TitleBar;
import com.pririvex.widgets.pickview.OptionsPickerView;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TicketBuyActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {

    private TitleBar titleBar;

    private ListView listView;
    private RelativeLayout date;
    private TextView dateTxt;
    private TextView emptyView;
    private OptionsPickerView<String> datePicker;
    /**
     * The same yyyy-MM-dd pattern gives the initial date label and the today string that
     * RefreshList compares against when it picks the empty-view message.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private TicketBuyAdapter adapter;
    /**
     * The adapter's backing list. RefreshList changes it only in place, through clear and addAll,
     * and then notifies the adapter.
     */
    private List<TicketBean> productBeanList;//用于展示的数据
    /**
     * These are copied from the last matched group in RefreshList and kept when no group matches,
     * so a row tap forwards that group's values.
     */
    private String startTime, endTime;
    private String sceneid;
    /**
     * Null until a successful response with at least one group arrives; both RefreshList and
     * initPicker read it.
     */
    private List<ProductData> productData;//所有的数据

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_ticket_buy);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("门票购买");
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.setRightImg(R.drawable.ic_cart);

        listView = (ListView) findViewById(R.id.listView);
        date = (RelativeLayout) findViewById(R.id.date);
        dateTxt = (TextView) findViewById(R.id.date_txt);
        // Shows today until the user picks another date; a row click forwards this text as the
        // selected date.
        dateTxt.setText(format.format(new Date()));
        emptyView = (TextView) findViewById(R.id.emptyView);
        emptyView.setText("今日没有在售门票哦~");
        listView.setEmptyView(emptyView);

        productBeanList = new ArrayList<>();
        adapter = new TicketBuyAdapter(this, productBeanList);
        listView.setAdapter(adapter);

        // Created before the request starts, because getCallback fills it through initPicker.
        datePicker = new OptionsPickerView<String>(this);
        datePicker.setTitle("时间选择");
        datePicker.setCancelable(true);

        getDataResources();
        onInintClick();
    }

    /**
     * 初始点击事件
     */
    private void onInintClick() {
        titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.getRightImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TicketBuyActivity.this, MyCartActivity.class));
            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.show();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TicketBuyActivity.this, HolidayTicketActivity.class);
                intent.putExtra("intent_bean", productBeanList.get(position));
                intent.putExtra("intent_start_time", startTime);
                intent.putExtra("intent_end_time", endTime);
                intent.putExtra("intent_sceneid", sceneid);
                intent.putExtra("intent_date", dateTxt.getText().toString());
                startActivity(intent);
            }
        });
    }

    /**
     * 根据时间刷新门票数据
     *
     * @param time 选中的日期
     */
    private void RefreshList(String time) {
        // A linear scan for the first group whose date string equals time. On a match, the list is
        // replaced with that group's products and its times and scene id are stored. If the last
        // group is reached without a match, the list is cleared. Example: groups dated A and B
        // with time C leave the list empty after the check at index 1. With an empty productData
        // nothing changes.
        for (int i = 0; i < productData.size(); i++) {
            ProductData data = productData.get(i);
            if (time.equals(data.getDate())) {
                productBeanList.clear();
                productBeanList.addAll(data.getProductList());
                startTime = data.getBeginTime();
                endTime = data.getEndTime();
                sceneid = data.getSceneid() + "";
                adapter.notifyDataSetChanged();
                break;
            } else {
                if (i == productData.size() - 1) {
                    productBeanList.clear();
                    adapter.notifyDataSetChanged();
                    continue;
                }
            }
        }
        // Checked after the scan. The today message is used only when time ends with today
        // formatted as yyyy-MM-dd; any other date gets the generic no-information text.
        if (adapter.getCount() == 0) {
            if (time.endsWith(format.format(new Date()))) {
                emptyView.setText("今日没有在售门票哦~");
            } else {
                emptyView.setText("暂无信息");
            }
        }
    }

    @Override
    protected void onRequestData() {

    }

    /**
     * 请求日期资源
     */
    private void getDataResources() {
        HttpGet get = new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        get.execute(new String[]{RequestHttp.GET_TICKET_LIST});
    }

    @Override
    public void getCallback(int resultCode, String result) {
        // An empty body is ignored. The body is parsed first as BaseBean to read the code, and
        // only code 1000 leads to the second parse into ProductResult. Any other code shows the
        // server message as a toast.
        if (!TextUtils.isEmpty(result)) {
            BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
            if (baseBean.getCode() == 1000) {
                ProductResult resultBean = new Gson().fromJson(result, ProductResult.class);
                // With null or empty data, productData stays as it was and the picker is never
                // filled.
                if (resultBean.getData() != null && resultBean.getData().size() != 0) {
                    productData = resultBean.getData();

                    initPicker();
                    // DateUtils takes seconds, so the millisecond clock is divided by 1000.
                    RefreshList(DateUtils.getDateStr(System.currentTimeMillis() / 1000));
                }
            } else {
                Utils.makeToast(TicketBuyActivity.this, baseBean.getMsg());
            }
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initPicker() {

        // Holds the distinct dates in first-seen order; duplicates across groups collapse to one
        // entry.
        List<String> date = new ArrayList<>();
        final ArrayList<String> years = new ArrayList<>();
        final ArrayList<ArrayList<String>> months = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> days = new ArrayList<>();

        for (ProductData proData : productData) {
            if (!date.contains(proData.getDate())) {
                date.add(proData.getDate());
            }
        }

        // Each date is split on '-'. Years keep their first-seen order and are not sorted. Every
        // date needs at least three parts, or the month and day lookups below throw.
        for (String time : date) {
            String year = time.split("-")[0];
            if (!years.contains(year)) {
                years.add(year);
            }
        }
        // months.get(i) holds the distinct months of years.get(i), sorted as strings.
        for (String year : years) {
            ArrayList<String> month = new ArrayList<>();
            for (String time : date) {
                String timeYear = time.split("-")[0];
                String timeMonth = time.split("-")[1];
                if (year.equals(timeYear)) {
                    if (!month.contains(timeMonth)) {
                        month.add(timeMonth);
                    }
                }
            }
            Collections.sort(month);
            months.add(month);
        }

        // days.get(i).get(j) holds the sorted distinct days for year i and month j. This keeps all
        // three lists aligned by index for the cascading picker.
        for (int i = 0; i < years.size(); i++) {
            String year = years.get(i);
            ArrayList<ArrayList<String>> mon = new ArrayList<>();
            for (int j = 0; j < months.get(i).size(); j++) {
                String month = months.get(i).get(j);

                ArrayList<String> day = new ArrayList<>();
                for (String time : date) {
                    String timeYear = time.split("-")[0];
                    String timeMonth = time.split("-")[1];
                    String timeDay = time.split("-")[2];
                    if (year.equals(timeYear) && month.equals(timeMonth)) {
                        if (!day.contains(timeDay)) {

                            day.add(timeDay);
                        }
                    }
                }
                Collections.sort(day);
                mon.add(day);
            }
            days.add(mon);
        }

        // 三级联动效果
        datePicker.setPicker(years, months, days, true);
        datePicker.setSelectOptions(0, 0, 0);// 初始化时显示的数据
        datePicker.setCyclic(false);
        // Rebuilds year-month-day from the three selected positions in the same aligned lists,
        // shows it in the label and refreshes the list for it.
        datePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // 返回的分别是三个级别的选中位置
                String date = years.get(options1) + "-"
                        + months.get(options1).get(option2) + "-"
                        + days.get(options1).get(option2).get(options3);
                dateTxt.setText(date);
                RefreshList(date);
            }
        });
        datePicker.show();
    }


    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onUnLoadData() {

    }

    protected void onRelease() {

    }


    /**
     * Back dismisses the picker and consumes the key when the picker's isDismissing() returns
     * false; otherwise the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && !datePicker.isDismissing()) {
            datePicker.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
