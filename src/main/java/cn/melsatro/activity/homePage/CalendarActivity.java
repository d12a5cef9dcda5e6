/*
 * Shows a collapsible month calendar above a list of policy notices; the notices are fetched per
 * month and filtered per selected day. initVariables sets the current month's range and loadData
 * fetches it. The fetch callback replaces m_data with that month's notices, filters them for today
 * into m_dataSelect through UpdateListView, and repaints the calendar. UpdateUI handles later
 * selections: a day string only refilters m_data, while a month string moves the range and fetches
 * again. The adapter draws m_dataSelect, and tapping a row opens CalendarDetailActivity with that
 * notice's fields.
 */
package cn.melsatro.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melsatro.R;
import cn.melsatro.common.base.BaseActivity;
import cn.melsatro.common.http.UtilHttpRequest;
import cn.melsatro.listener.ResultArrayCallBack;
import cn.melsatro.model.ImsPolicyNotify;
import cn.melsatro.utils.CMTool;
import cn.melsatro.utils.Cmd;
import cn.melsatro.utils.StringUtils;
import cn.melsatro.view.calendar.CalendarManager;
import cn.melsatro.view.calendar.CollapseCalendarView;
import cn.melsatro.viewModel.CalendarViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import retrofit2.Call;

public class CalendarActivity extends BaseActivity {

    /**
     * All notices of the month in the current range, as returned by the last fetch whose month was
     * still the shown one.
     */
    private List<ImsPolicyNotify> m_data;
    /**
     * The subset of m_data drawn by the list: notices that cover the selected day, each given a
     * status label.
     */
    private List<ImsPolicyNotify> m_dataSelect;
    /**
     * Bounds of the month being fetched, computed by CMTool from a year and a month. UpdateUI
     * moves them and GetPolicyNotifyList reads them.
     */
    private long m_ulStartTime;
    private long m_ulEndTime;

    //property
    private ListView m_listCalendar;
    private CollapseCalendarView m_CalendarView;
    private MyAdapter m_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMainLayout() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initVariables() {
        m_data = new ArrayList<ImsPolicyNotify>();
        m_dataSelect = new ArrayList<>();
        m_adapter = new MyAdapter();

        LocalDate now = LocalDate.now();
        int nYear = now.getYear();
        int nMonth = now.getMonthOfYear();

        m_ulStartTime = CMTool.getMonthStartDay(nYear, nMonth);
        m_ulEndTime = CMTool.getMonthEndDay(nYear, nMonth);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle("项目日历");
        setHiddenTitleView();

        findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnCancel();

            }
        });

        m_listCalendar = (ListView) findViewById(R.id.list_calendar);
        m_listCalendar.setAdapter(m_adapter);

        // The calendar starts in month mode on today and can be browsed from five years back to
        // five years ahead.
        CalendarManager manager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH,
                LocalDate.now().minusYears(5), LocalDate.now().plusYears(5));

        m_CalendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        m_CalendarView.init(manager);

        m_listCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes m_dataSelect, the same list the adapter draws, so the tapped
                // row and the notice match.
                ImsPolicyNotify notify = m_dataSelect.get(position);
                // String.format prints a null field as "null", so the department fallback applies
                // only when province and city are both empty strings. The "|" characters are then
                // stripped from the department, which also changes the stored notice.
                String strArea = String.format("%s%s",notify.m_szProvince, notify.m_szCity);
                if(strArea == null || strArea.equals("")){
                    notify.m_szDepartment = notify.m_szDepartment.replace("|", "");
                    strArea =  notify.m_szDepartment;
                }
                SimpleDateFormat format=new SimpleDateFormat("yyyy.MM.dd");
                // Notice times are multiplied by 1000 because they are held in seconds and Date
                // takes milliseconds. The period is shown as two yyyy.MM.dd dates joined by a
                // hyphen.
                Date dateStart = new Date(notify.m_ulStartTime * 1000L);
                Date dateEnd = new Date(notify.m_ulEndTime * 1000L);

                String strStartTime = format.format(dateStart);
                String strEndTime = format.format(dateEnd);
                String strTimeString = String.format("%s-%s", strStartTime, strEndTime);

                // CalendarDetailActivity reads these same keys; "type" carries the status label
                // that UpdateListView assigned.
                Intent intent = new Intent(CalendarActivity.this, CalendarDetailActivity.class);
                intent.putExtra("policyid", notify.m_szPolicyID);
                intent.putExtra("area", strArea);
                intent.putExtra("time", strTimeString);
                intent.putExtra("url", notify.m_szUrl);
                intent.putExtra("type", notify.m_szType);
                intent.putExtra("title", notify.m_szNotice);
                intent.putExtra("remark", notify.m_szRemark);
                startActivity(intent);
                CalendarActivity.this.overridePendingTransition(R.anim.in_from_right,  R.anim.out_to_left);

            }
        });
    }

    @Override
    protected void loadData() {
        // updateSuccessView is called right after GetPolicyNotifyList returns, whatever the
        // outcome of the fetch.
        GetPolicyNotifyList();
        updateSuccessView();
    }

    /**
     * Clears m_data and requests the notices between m_ulStartTime and m_ulEndTime. The month
     * start is copied into a final local so the callback can compare it with the range in force
     * when the answer arrives.
     */
    private void GetPolicyNotifyList(){
        m_data.clear();
        final long ulStartTime = m_ulStartTime;
        Call<List<ImsPolicyNotify>> call = UtilHttpRequest.getICalendar().FetchPolicyNotifyList(m_ulStartTime, m_ulEndTime);
        CalendarViewModel.FetchPolicyNoticeList(this, call, new ResultArrayCallBack() {
            @Override
            public void onSuccess(List list) {
                // The answer of a month that is no longer shown is dropped, and the shown month's
                // answer replaces the list, so two quick month switches do not mix their items.
                if (ulStartTime != m_ulStartTime) {
                    return;
                }
                m_data.clear();
                // Both branches refilter for today and repaint the calendar; they differ only in
                // whether the received list is copied in first. After a fetch, the list therefore
                // shows today's notices, whichever day was selected before.
                if (!StringUtils.isEmpty(list)) {
                    m_data.addAll(list);
                    LocalDate now = LocalDate.now();
                    UpdateListView(now.toString());
                    m_CalendarView.populateLayout(m_data);
                }else {
                    LocalDate now = LocalDate.now();
                    UpdateListView(now.toString());
                    m_CalendarView.populateLayout(m_data);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Only the empty-result message is handled, as an empty month: m_data was already
                // cleared, so the list empties and the calendar is repainted from the empty list.
                // Any other failure leaves both views as they were. Unlike onSuccess, this path
                // does not compare months.
                if(msg != null && msg.equals(Cmd.HttpResultEmpty)){
                    LocalDate now = LocalDate.now();
                    UpdateListView(now.toString());
                    m_CalendarView.populateLayout(m_data);
                }
            }
        });
    }

    /**
     * Handles a calendar selection. With bDay true, strSelect is a day in yyyy-MM-dd form, and
     * only the list is refiltered. With bDay false, the first two hyphen-separated parts are read
     * as year and month, the range moves to that month, and a new fetch starts. Null or empty
     * input is ignored.
     */
    public void UpdateUI(String strSelect, boolean bDay){
        if(strSelect == null || strSelect.equals("")) return;

        if(bDay){
            UpdateListView(strSelect);
        }else {
            String[] strArrays = strSelect.split("-");
            int nYear = Integer.parseInt(strArrays[0]);
            int nMonth = Integer.parseInt(strArrays[1]);
            m_ulStartTime = CMTool.getMonthStartDay(nYear, nMonth);
            m_ulEndTime = CMTool.getMonthEndDay(nYear, nMonth);
            GetPolicyNotifyList();
        }
        // On a month change this passes m_data as it stands, which GetPolicyNotifyList has just
        // cleared unless its callback has already run. A successful callback for the shown month
        // repaints again with the new data.
        m_CalendarView.populateLayout(m_data);
    }

    /**
     * Rebuilds m_dataSelect for the day strSelect, which must parse as yyyy-MM-dd; today and the
     * selected day are both taken as local midnight in milliseconds. A notice is kept only if the
     * selected midnight lies within its start and end instants. It is then labelled against today:
     * equal to the start gives "开始", inside the range gives "申报中", after the end gives "截止".
     * Notices that have not started yet are left out. Example: a notice from day 10 to day 20,
     * selected day 15, today day 25, is kept as "截止".
     */
    private void UpdateListView(String strSelect){
        m_dataSelect.clear();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        try {
            LocalDate now = LocalDate.now();
            Date dateNow=format.parse(now.toString());
            long ulNow=dateNow.getTime();

            Date date=format.parse(strSelect);
            long ulDate=date.getTime();
            List<ImsPolicyNotify> startresult = new ArrayList<ImsPolicyNotify>();
            List<ImsPolicyNotify> goingresult = new ArrayList<ImsPolicyNotify>();
            List<ImsPolicyNotify> endresult = new ArrayList<ImsPolicyNotify>();
            for(ImsPolicyNotify item : m_data){
                Date dateStart =new Date(item.m_ulStartTime * 1000L);
                Date dateEnd =new Date(item.m_ulEndTime * 1000L);
                long ulStart=dateStart.getTime();
                long ulEnd =dateEnd.getTime();

                if(ulDate >= ulStart && ulDate <= ulEnd){
                    // The equality holds only when the notice starts exactly at today's local
                    // midnight.
                    if(ulNow == ulStart){
                        // The label is written into the shared notice object, and both the adapter
                        // and the detail screen read it from there.
                        item.m_szType = "开始";
                        startresult.add(item);
                    }else {
                        if(ulNow >= ulStart && ulNow <= ulEnd){
                            item.m_szType = "申报中";
                            goingresult.add(item);
                        }else {
                            if(ulNow > ulEnd){
                                item.m_szType = "截止";
                                endresult.add(item);
                            }
                        }
                    }
                }
            }

            // Rows are ordered ended first, then starting, then ongoing; within each group the
            // order of m_data is kept.
            for(ImsPolicyNotify info : endresult){
                m_dataSelect.add(info);
            }
            for(ImsPolicyNotify info : startresult){
                m_dataSelect.add(info);
            }
            for(ImsPolicyNotify info : goingresult){
                m_dataSelect.add(info);
            }
            m_adapter.notifyDataSetChanged();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one row per entry of m_dataSelect, reusing inflated rows through a ViewHolder stored
     * in each row's tag.
     */
    private class MyAdapter extends BaseAdapter {

        private ViewHolder holder = null;

        @Override
        public int getCount() {
            return m_dataSelect.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImsPolicyNotify item = m_dataSelect.get(position);
            holder = null;
            // A new row is inflated and its child views are looked up once; a recycled row takes
            // its holder from the tag instead.
            if(convertView == null){
                holder =  new ViewHolder();
                convertView = LayoutInflater.from(CalendarActivity.this).inflate(R.layout.calendar_item,null);
                holder.m_textName = (TextView)convertView.findViewById(R.id.text_name);
                holder.m_textArea = (TextView)convertView.findViewById(R.id.text_area);
                holder.m_textTime = (TextView)convertView.findViewById(R.id.text_time);
                holder.m_textStatus = (TextView)convertView.findViewById(R.id.text_status);
                holder.m_imageStatus = (ImageView)convertView.findViewById(R.id.image_status);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.m_textName.setText(item.m_szNotice);
            String strArea = String.format("%s%s",item.m_szProvince, item.m_szCity);
            // Same area rule as the click handler: province plus city, or the department with "|"
            // removed when both are empty strings.
            if(strArea != null && !strArea.equals("")){
                holder.m_textArea.setText(strArea);
            }else {
                item.m_szDepartment = item.m_szDepartment.replace("|", "");
                holder.m_textArea.setText(item.m_szDepartment);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            Date dateStart = new Date(item.m_ulStartTime * 1000L);
            Date dateEnd = new Date(item.m_ulEndTime * 1000L);

            String strStartTime = format.format(dateStart);
            String strEndTime = format.format(dateEnd);
            String strTimeString = String.format("%s-%s", strStartTime, strEndTime);
            holder.m_textTime.setText(strTimeString);
            holder.m_textStatus.setText(item.m_szType);

            // Every entry in m_dataSelect was given one of these three labels by UpdateListView,
            // so one icon is always set.
            if(item.m_szType != null){
                if(item.m_szType.equals("开始")){
                    holder.m_imageStatus.setImageResource(R.mipmap.calendar_start);
                }else if(item.m_szType.equals("申报中")){
                    holder.m_imageStatus.setImageResource(R.mipmap.calendar_going);
                }else if(item.m_szType.equals("截止")){
                    holder.m_imageStatus.setImageResource(R.mipmap.calendar_end);
                }
            }

            return convertView;
        }

        private  class  ViewHolder{
            public TextView m_textName;
            public TextView m_textArea;
            public TextView m_textTime;
            public TextView m_textStatus;
            public ImageView m_imageStatus;
        }

    }


}
