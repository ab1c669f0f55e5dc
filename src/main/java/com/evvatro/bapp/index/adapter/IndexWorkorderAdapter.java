/*
 * Binds work-order items into list rows for a BaseQuickAdapter-backed RecyclerView. convert fills
 * each row from one IndexWorkOrder, using private helpers for the title, today-aware creation
 * time, status label and elapsed service time. It loads the car picture and employee face through
 * shared Glide options and rebuilds the tag chips per row inside a FlexboxLayout. The static date
 * formats and millisecond constants are shared by all instances, and the static toDetail opens a
 * work order's detail page without needing an adapter.
 */
package com.evvatro.bapp.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.evvatro.bapp.R;
import com.evvatro.bapp.index.bean.IndexWorkOrder;
import com.evvatro.bapp.index.bean.WorkorderServiceTag;
import com.evvatro.bapp.util.DensityUtil;
import com.evvatro.bapp.util.SchemeJump;
import com.evvatro.bapp.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexWorkorderAdapter extends BaseQuickAdapter<IndexWorkOrder, BaseViewHolder> {
    private boolean showFollow = false;
    private View.OnClickListener onClickListener;
    private final Context context;
    private final RequestOptions options;
    private final int textColor;

    public IndexWorkorderAdapter(int layoutResId, List<IndexWorkOrder> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // Shared by both images: centre crop, GlideRoundTransform with 5, and the default logo for
        // placeholder, null-URL fallback and load error.
        options = new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(context, 5))
                .placeholder(R.drawable.ic_logo_default).fallback(R.drawable.ic_logo_default)
                .error(R.drawable.ic_logo_default);
        // Parsed once here rather than once per tag view in convert.
        textColor = Color.parseColor("#666666");
    }

    /**
     * 设置按钮点击监听
     *
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 设置权限
     */
    public void setPermissionFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexWorkOrder item) {
        helper.setText(R.id.item_title, getTitle(item));
        String workOrderCreateTime = item.getWorkOrderCreateTime();
        // On a ParseException the raw string is kept, so an unparsable time is shown as received.
        try {
            workOrderCreateTime = formatDisTime(workOrderCreateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TextView item_createTime = helper.getView(R.id.item_createTime);
        item_createTime.setText(TextUtils.isEmpty(workOrderCreateTime) ? "" : workOrderCreateTime);

        TextView item_status = helper.getView(R.id.item_status);
        final String statusMsg = getStatusMsg(item);
        item_status.setText(statusMsg);

        // Status 3 gets the grey style; every other status, including unknown ones, gets the blue
        // style.
        if (item.getStatus() != 3) {
            item_status.setBackgroundResource(R.drawable.shape_index_btn1);
            item_status.setTextColor(Color.parseColor("#1F44FF"));
        } else {
            item_status.setBackgroundResource(R.drawable.shape_index_btn5);
            item_status.setTextColor(Color.parseColor("#999999"));
        }
        
        TextView item_remainingStore = helper.getView(R.id.item_remainingStore);
        // Only a value of exactly 1 shows this flag.
        int remainingStoreVisibility = (item.getRemainingStore() == 1) ? View.VISIBLE : View.GONE;
        item_remainingStore.setVisibility(remainingStoreVisibility);

        // 协作\外协
        boolean showAssist = (item.getSendAssistDetailRo() != null || item.getReceiveAssistDetailRo() != null);
        TextView item_assist = helper.getView(R.id.item_assist);
        item_assist.setVisibility(showAssist ? View.VISIBLE : View.GONE);
        if (showAssist) {
            // When both assist details are present, the send side wins and "外协" is shown.
            String assistMsg = item.getSendAssistDetailRo() != null ? "外协" : "协作";
            item_assist.setText(assistMsg);
        }

        // sa信息
        String sa = "SA" +"："+ (!TextUtils.isEmpty(item.getEmployeeName()) ? item.getEmployeeName() : "跟进");
        // An empty employee name falls back to "跟进" after the SA prefix.
        helper.setText(R.id.item_employeeName, sa);

        // Registers the employee area as a child view, so taps there go to BaseQuickAdapter's
        // item-child click listener instead of the row click.
        helper.addOnClickListener(R.id.item_employeeLayout);
        ImageView item_logo = helper.getView(R.id.item_logo);
        ImageView item_employeeFace = helper.getView(R.id.item_employeeFace);
        Glide.with(context).load(item.getCarPic()).apply(options).into(item_logo);

        Glide.with(context).load(item.getEmployeeFace()).apply(options).into(item_employeeFace);
        //支持 服务类型
        List<WorkorderServiceTag> serviceTags = item.getServiceTags();
        FlexboxLayout item_tag_layout = helper.getView(R.id.item_tag_layout);
        // Rows are recycled, so old chips are removed first; otherwise tags from a previously
        // bound item would pile up.
        item_tag_layout.removeAllViews();
        if (serviceTags != null && serviceTags.size() > 0) {
            // One LayoutParams object with 8dp right and bottom margins is shared by every chip in
            // this row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtil.dp2px(context, 8);
            layoutParams.rightMargin = margin;
            layoutParams.bottomMargin = margin;
            for (int i = 0; i < serviceTags.size(); i++) {
                TextView tv_tag = new TextView(context);
                tv_tag.setText(serviceTags.get(i).getCategoryTagName());
                tv_tag.setBackgroundResource(R.drawable.shape_index_btn3);
                tv_tag.setTextColor(textColor);
                tv_tag.setTextSize(10);
                tv_tag.setLayoutParams(layoutParams);
                item_tag_layout.addView(tv_tag);
            }
        }

        TextView tv_cost_time = helper.getView(R.id.tv_service_time);
        TextView tv_commit_time = helper.getView(R.id.tv_commit_time);

        // Only status 2 ("服务中") shows the elapsed time since creation and, if set, the expected
        // hand-over time; all other statuses hide both.
        if (item.getStatus() == 2) {
            long curr = new Date().getTime();
            long worktime = StringUtil.getLongData(item.getWorkOrderCreateTime());
            String time = getDiffTime(curr, worktime);
            tv_cost_time.setVisibility(View.VISIBLE);
            tv_cost_time.setText("时长："+time);


            // 预交车时间
            if (item.getExpectCompleteTime() != null) {
                tv_commit_time.setVisibility(View.VISIBLE);
                tv_commit_time.setText("预交车时间："+item.getExpectCompleteTime());
            } else {
                tv_commit_time.setVisibility(View.GONE);

            }

        } else {

            tv_commit_time.setVisibility(View.GONE);
            tv_cost_time.setVisibility(View.GONE);
        }

        // 客户姓名
        TextView item_customer = helper.getView(R.id.item_customer);
        String clientphone = "";
        // Phones need at least two characters. The regex keeps the first 3 and last 4 digits of an
        // 11-digit run, so 12345678901 becomes (123****8901), while a non-matching value such as
        // 0571 is shown unchanged as (0571). Null or one-character values show (-).
        if (item.getClientPhone() != null && item.getClientPhone().length() > 1  ) {

             clientphone = item.getClientPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            if (clientphone.length() > 0) {
                clientphone = "("+clientphone+")";
            }

        } else {
            clientphone = "(-)";

        }

        // A null or empty client name shows as "-", followed by the bracketed phone.
        item_customer.setText((item.getClientName() == null || item.getClientName().length() == 0 ?
                "-" : item.getClientName()) + clientphone);
    }

    /**
     * Uses the absolute difference, so argument order does not matter. Hours and minutes are
     * remainders within the day and hour: 90 minutes gives days 0, hours 1, minute 90-60=30, and
     * returns "1时30分". From two full days up, only the day count is shown, e.g. "2天+".
     */
    private String getDiffTime(long currtime, long pasttime) {

        currtime = (currtime < pasttime ? (pasttime -currtime):(currtime -pasttime ));

        long days = currtime / DAY;
        long hours = (currtime / HOUR);
        long minute = currtime / MINUTE ;
        hours = hours - days*24;
        minute = minute - days*24*60 - hours*60;
        long second = currtime / 1000 ;

        if (days > 1) {
            return  days+"天"+"+";
        }else {
            return  hours+"时"+minute+"分";
        }

    }

    /**
     * Shared across instances. SimpleDateFormat is not thread-safe, so these must be used from one
     * thread at a time. They parse and format in the default time zone and locale.
     */
    private static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
    /**
     * Millisecond lengths of a day, hour and minute; the products fit in int before being widened
     * to long.
     */
    private static final long DAY = 24*60*60*1000;
    private static final long HOUR = 60*60*1000;
    private static final long MINUTE = 60*1000;

    /**
     * Returns only the HH:mm:ss part when the parsed time falls on today's calendar date,
     * otherwise the input unchanged. Empty input returns "", and text that cannot be parsed as
     * yyyy-MM-dd HH:mm:ss throws ParseException to the caller.
     */
    private String formatDisTime(String time) throws ParseException {
        String formattedTime;
        if (TextUtils.isEmpty(time)) return "";
        Date currt = new Date();
        Date date1 = df.parse(time);
        // The deprecated Date getters compare local year, month and day fields, so this check
        // follows calendar days rather than a 24-hour window.
        boolean isCurr = (currt.getYear() == date1.getYear() && currt.getMonth() == date1.getMonth() && currt.getDate() == date1.getDate());
        if (isCurr) {
            formattedTime = df1.format(date1);
        } else {
            formattedTime = time;
        }
        return formattedTime;
    }

    private String formatUseTime(String time) throws ParseException {
        String formattedTime = "";
        if (TextUtils.isEmpty(time)) return "";
        Date currt = new Date();
        Date date1 = df.parse(time);
        long diftime = currt.getTime() - date1.getTime();
        long day = diftime / DAY;
        long hour = (diftime - day * DAY) / HOUR;
        long minute = (diftime - day * DAY - hour * HOUR) / MINUTE;
        if (diftime <= 0) {
            formattedTime = "";
        } else if (diftime <= MINUTE) {
            formattedTime = "1分钟";
        } else if (day > 0) {
            formattedTime = day + "天" + hour + "小时";
        } else if (hour > 0) {
            formattedTime = hour + "小时" + minute + "分钟";
        } else {
            formattedTime = minute + "分钟";
        }
        return formattedTime;
    }

    /**
     * Opens the Weex page service/service-detail through SchemeJump, passing the work order id and
     * a flag that hides the navigation bar. It is static so callers can use it without an adapter
     * instance.
     */
    public static void toDetail(Context context, IndexWorkOrder item) {
        Map<String, Object> params = new HashMap<>();
        params.put("workOrderId", item.getWorkOrderId());
        params.put("navigationBarHidden", true);
        SchemeJump.INSTANCE.jumpWeex(context, "service/service-detail", params);
    }

    /**
     * Maps status codes 1 to 4 to their labels; any other code yields an empty label.
     */
    private String getStatusMsg(IndexWorkOrder item) {
        int status = item.getStatus();
        if (status == 1) {
            return "进场";
        } else if (status == 2) {
            return "服务中";
        } else if (status == 3) {
            return "已交车";
        } else if (status == 4) {
            return "已终止";
        }
        return "";
    }

    /**
     * Brands over 3 characters are cut to 3 plus "...". Plates of 4 to 8 characters are split as
     * first char, space, second char, "·", rest; plates over 8 characters are appended unchanged,
     * and shorter ones are dropped. For example, brand Mercedes with plate AB12345 gives "Mer...·A
     * B·12345".
     */
    private CharSequence getTitle(IndexWorkOrder item) {
        String brand = item.getBrand();
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(brand)) {
            if (brand.length() > 3) {
                stringBuilder.append(brand.substring(0, 3) + "...");
            } else {
                stringBuilder.append(brand);
            }
        }
        String plateNumber = item.getPlateNumber();
        if (stringBuilder.length() > 0 && !TextUtils.isEmpty(plateNumber)) {
            stringBuilder.append("·");
        }
        if (!TextUtils.isEmpty(plateNumber) && plateNumber.length() > 3) {
            if (plateNumber.length() <= 8) {
                stringBuilder.append(plateNumber.charAt(0));
                stringBuilder.append(" ");
                stringBuilder.append(plateNumber.charAt(1));
                stringBuilder.append("·");
                stringBuilder.append(plateNumber.substring(2));
            } else {
                stringBuilder.append(plateNumber);
            }
        }
        return stringBuilder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView itemTitle, itemCreateTime, itemStatus, itemAssist, itemEmployeeName;
        LinearLayout itemTagLayout;
        ImageView itemLogo, itemEmployeeFace;
        TextView tv_cost_time;
        TextView itemRemainingStore;
        TextView tv_commit_time;
        TextView itemCustomer;

        public MyViewHolder(View view) {
            super(view);
            itemTitle = view.findViewById(R.id.item_title);
            itemLogo = view.findViewById(R.id.item_logo);
            itemEmployeeFace = view.findViewById(R.id.item_employeeFace);
            itemCreateTime = view.findViewById(R.id.item_createTime);
            itemStatus = view.findViewById(R.id.item_status);
            itemAssist = view.findViewById(R.id.item_assist);

            itemEmployeeName = view.findViewById(R.id.item_employeeName);

            itemTagLayout = view.findViewById(R.id.item_tag_layout);

            itemRemainingStore = view.findViewById(R.id.item_remainingStore);

            tv_cost_time = view.findViewById(R.id.tv_service_time);
            tv_commit_time = view.findViewById(R.id.tv_commit_time);
            itemCustomer = view.findViewById(R.id.item_customer);
        }
    }

}
