/*
 * Backs four list screens with one BaseAdapter. The constructor overload chosen fixes kind from
 * the host activity type: push list 0, point history 1, point expiry 2, receipts 3. getCount,
 * getItem and getView each switch on kind and cast host back to that activity to read its list.
 * The adapter keeps no copy of the data and reads the host's list on every call. Each row reuses
 * convertView through a holder kept in the view tag, and any kind outside 0 to 2 falls through to
 * the receipt branch.
 */
package mypage.history;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.main.PushListActivity;
import com.fenlemex.dootamall.model.payco.ResponsePointHistoryInfo;
import com.fenlemex.dootamall.model.payco.ResponsePush;
import com.fenlemex.dootamall.model.payco.ResponseReceipt;
import com.fenlemex.dootamall.mypage.PointActivity;
import com.fenlemex.dootamall.mypage.PointExpiryActivity;
import com.fenlemex.dootamall.mypage.ReceiptActivity;

import androidx.core.content.ContextCompat;

import app.base.BaseActivity;
import util.AppUtils;
import row.PointExpiryRowHolder;
import row.PointRowClickListener;
import row.PointRowHolder;
import row.ReceiptRowHolder;
import util.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class HistoryAdapter extends BaseAdapter {
    /**
     * kind value for the push list; the other kinds are written as the bare literals 1, 2 and 3.
     */
    public static final int PUSH_TYPE = 0x00;

    /**
     * Set once by the constructor; it picks which host list, layout and holder every method uses.
     */
    public final int kind;

    /**
     * Stored as the base type and cast back in each method; the casts succeed only because each
     * constructor pairs exactly one activity type with one kind.
     */
    public final BaseActivity host;
    /**
     * Taken from the host's context at construction and used for every row inflated later.
     */
    public final LayoutInflater inflater;

    public HistoryAdapter(final PointExpiryActivity host) {
        this.kind = 0x02;
        this.host = host;
        this.inflater = (LayoutInflater) host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HistoryAdapter(final PushListActivity host) {
        this.kind = PUSH_TYPE;
        this.host = host;
        this.inflater = (LayoutInflater) host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HistoryAdapter(final ReceiptActivity host) {
        this.kind = 0x03;
        this.host = host;
        this.inflater = (LayoutInflater) host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HistoryAdapter(final PointActivity host) {
        this.kind = 0x01;
        this.host = host;
        this.inflater = (LayoutInflater) host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        switch (kind) {
            case PUSH_TYPE:
                return ((PushListActivity) host).pushList.size();

            case 0x01:
                return ((PointActivity) host).items.size();

            case 0x02:
                return ((PointExpiryActivity) host).expiryList.size();

            case 0x03:
            default:
                return ((ReceiptActivity) host).receipts.size();
        }
    }

    @Override
    public Object getItem(int position) {
        switch (kind) {
            case PUSH_TYPE:
                return ((PushListActivity) host).pushList.get(position);

            case 0x01:
                return ((PointActivity) host).items.get(position);

            case 0x02:
                return ((PointExpiryActivity) host).expiryList.get(position);

            case 0x03:
            default:
                return ((ReceiptActivity) host).receipts.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every branch returns the position unchanged, so an id names a slot in the list, not a
        // particular item.
        switch (kind) {
            case PUSH_TYPE: return position;

            case 0x01: return position;

            case 0x02: return position;

            case 0x03:
            default: return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (kind) {
            case PUSH_TYPE:{
// MESSAGE ROW HOLDER
                PushRowHolder rowHolder;
                // A null convertView means there is no recycled row, so the layout is inflated and
                // its views are looked up once and cached in the tag for later reuse.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.row_push_list, parent, false);

                    rowHolder = new PushRowHolder();
                    rowHolder.content = convertView.findViewById(R.id.tv_content);
                    rowHolder.date = convertView.findViewById(R.id.tv_date);
                    rowHolder.moreIcon = convertView.findViewById(R.id.iv_more);
                    rowHolder.newBadge = convertView.findViewById(R.id.iv_row_new);

                    convertView.setTag(rowHolder);

                } else {
                    // A recycled view is cast to the same holder type; this holds because one
                    // adapter instance only ever has one kind.
                    rowHolder = (PushRowHolder) convertView.getTag();
                }

                final PushListActivity activity = ((PushListActivity) host);

                ResponsePush detail = (ResponsePush) activity.pushList.get(position);

                String pushReceiceTime = detail.getCompleteYmdt();
                String lastReadDate = AppUtils.getPrefString("pref_last_push_read_date");
                // The badge shows when no last-read time is stored or when the item's time sorts
                // after it. The test is plain string order, which matches time order for
                // equal-width "yyyy-MM-dd HH:mm:ss" text, e.g. "…10:05:00" sorts after
                // "…09:59:59". Both branches set visibility so a recycled row drops a stale badge.
                if(CommonUtil.isEmpty(lastReadDate) || lastReadDate.compareTo(detail.getCompleteYmdt()) < 0){
                    rowHolder.newBadge.setVisibility(View.VISIBLE);
                }else{
                    rowHolder.newBadge.setVisibility(View.INVISIBLE);
                }

                // NORMAL and AUTHENTICATION types, in any letter case, hide the more icon; any
                // other or empty type shows it. INVISIBLE keeps the icon's space so the row layout
                // does not shift.
                if(!CommonUtil.isEmpty(detail.getPushContentTypeCd()) && (
                        "NORMAL".equalsIgnoreCase(detail.getPushContentTypeCd()) ||
                                "AUTHENTICATION".equalsIgnoreCase(detail.getPushContentTypeCd()))){
                    rowHolder.moreIcon.setVisibility(View.INVISIBLE);
                }else{
                    rowHolder.moreIcon.setVisibility(View.VISIBLE);
                }

                rowHolder.content.setText(detail.getContent());

                // An empty time clears the text so a recycled row cannot keep the previous item's
                // date.
                if (CommonUtil.isEmpty(pushReceiceTime)) {
                    rowHolder.date.setText("");
                } else {
                    String day = "";
                    // The time is cut down to its day part for display and parsed again in full to
                    // find the weekday, giving a label shaped like "yyyy-MM-dd (weekday)".
                    pushReceiceTime = CommonUtil.convertDateFormat(pushReceiceTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    Date today = CommonUtil.parseDate(detail.getCompleteYmdt(), "yyyy-MM-dd HH:mm:ss");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(today);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each weekday has a
                    // case here; for example, a Sunday gives 1 and the txt_week_sun string.
                    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                        case 1:
                            day = activity.context.getString(R.string.txt_week_sun);
                            break;
                        case 2:
                            day = activity.context.getString(R.string.txt_week_mon);
                            break;
                        case 3:
                            day = activity.context.getString(R.string.txt_week_tues);
                            break;
                        case 4:
                            day = activity.context.getString(R.string.txt_week_wednes);
                            break;
                        case 5:
                            day = activity.context.getString(R.string.txt_week_thurs);
                            break;
                        case 6:
                            day = activity.context.getString(R.string.txt_week_fri);
                            break;
                        case 7:
                            day = activity.context.getString(R.string.txt_week_satur);
                            break;
                    }

                    pushReceiceTime = pushReceiceTime + " (" + day + ")";
                    rowHolder.date.setText(pushReceiceTime);
                }
                break;
            }

            case 0x01: {
                PointRowHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.row_point_list, parent, false);

                    holder = new PointRowHolder();
                    holder.storeName = convertView.findViewById(R.id.tv_row_store_nm);
                    holder.type = convertView.findViewById(R.id.tv_row_type);
                    holder.date = convertView.findViewById(R.id.tv_row_date);
                    holder.point = convertView.findViewById(R.id.tv_row_point);

                    convertView.setTag(holder);
                } else {
                    holder = (PointRowHolder) convertView.getTag();
                }

                final PointActivity activity = (PointActivity) host;

                final ResponsePointHistoryInfo item = activity.items.get(position);

                // When the merchant name is empty, the detail trade reason name is shown in its
                // place.
                holder.storeName.setText(CommonUtil.isEmpty(item.getTradeMerchantName()) ? item.getDetailTradeReasonName() : item.getTradeMerchantName());
                holder.type.setText(item.getPointTradeTypeName());
                // The trade date arrives as 14 digits (yyyyMMddHHmmss) and is shown to the minute,
                // dropping the seconds.
                holder.date.setText(CommonUtil.convertDateFormat(item.getTradeDate(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm"));

                // Only a PLUS mark, in any letter case, shows as a black gain; every other mark,
                // including null, shows as a red deduction with a leading minus.
                if ("PLUS".equalsIgnoreCase(item.getPointTradeMark())) {
                    holder.point.setText("+" + CommonUtil.formatNumber(item.getTradePoint()));
                    holder.point.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorBlack));
                } else {
                    holder.point.setText("-" + CommonUtil.formatNumber(item.getTradePoint()));
                    holder.point.setTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorTxtRed));
                }

                // The listener is replaced on every bind so a recycled row acts on the item it now
                // shows, not the one it was first built for.
                convertView.setOnClickListener(new PointRowClickListener(this, item));
                break;
            }

            case 0x02: { //point expireList
                PointExpiryRowHolder rowHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.row_point_expire_list, parent, false);

                    rowHolder = new PointExpiryRowHolder();
                    rowHolder.expireDate = convertView.findViewById(R.id.tv_expire_date);
                    rowHolder.dDay = convertView.findViewById(R.id.tv_d_day);
                    rowHolder.point = convertView.findViewById(R.id.tv_point);

                    convertView.setTag(rowHolder);
                } else {
                    rowHolder = (PointExpiryRowHolder) convertView.getTag();
                }

                final PointExpiryActivity activity = ((PointExpiryActivity) host);
                rowHolder.expireDate.setText(activity.expiryList.get(position).getDate()); //유효기간
                // calculationDay gives the whole days left. A past date yields a negative count,
                // e.g. "D--2", and an unparseable date yields "", which leaves just "D-".
                rowHolder.dDay.setText("D-" + calculationDay(activity.expiryList.get(position).getDate()));
                // The point value is grouped by formatNumber and given a " P" suffix.
                rowHolder.point.setText(CommonUtil.formatNumber(activity.expiryList.get(position).getPoint()) + " P");
                break;
            }

            case 0x03:
            default: {
                ReceiptRowHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.row_receipt_list, parent, false);

                    holder = new ReceiptRowHolder();
                    holder.date = convertView.findViewById(R.id.tv_row_date);
                    holder.storeName = convertView.findViewById(R.id.tv_row_store_nm);
                    holder.amount = convertView.findViewById(R.id.tv_row_amt);
                    holder.vLine = convertView.findViewById(R.id.tv_v_line);
                    holder.cancelIcon = convertView.findViewById(R.id.iv_pay_cancel);

                    convertView.setTag(holder);
                } else {
                    holder = (ReceiptRowHolder) convertView.getTag();
                }

                final ReceiptActivity activity = (ReceiptActivity) host;

                ResponseReceipt item = activity.receipts.get(position);
                final String date;

                // Only the exact status 승인 gets the approved styling; every other status,
                // including null, is drawn struck through and dimmed and dated by its cancel time.
                if ("승인".equals(item.getOrderStatus())) {
                    // substring(0, 10) keeps the yyyy-MM-dd part of a longer timestamp; a string
                    // shorter than ten characters throws here.
                    date = item.getOrderYmdt().substring(0, 10);
                    holder.cancelIcon.setVisibility(View.GONE);
                    // Both branches set every color, icon state and paint flag because rows are
                    // recycled; leaving one out would carry the previous item's look over.
                    holder.date.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                    holder.storeName.setTextColor(activity.getResources().getColor(R.color.colorBlack));
                    holder.amount.setTextColor(activity.getResources().getColor(R.color.colorBlack));

                    // AND with the inverted flag clears only the strike-through bit and keeps the
                    // view's other paint flags.
                    holder.date.setPaintFlags(holder.date.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.storeName.setPaintFlags(holder.storeName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.amount.setPaintFlags(holder.amount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.vLine.setPaintFlags(holder.vLine.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    date = item.getCancelYmdt().substring(0, 10);
                    holder.cancelIcon.setVisibility(View.VISIBLE);
                    holder.date.setTextColor(activity.getResources().getColor(R.color.colorTxtBlur));
                    holder.storeName.setTextColor(activity.getResources().getColor(R.color.colorTxtBlur));
                    holder.amount.setTextColor(activity.getResources().getColor(R.color.colorTxtBlur));

                    // OR sets the strike-through bit on top of the existing flags, so binding the
                    // same row again leaves it unchanged.
                    holder.date.setPaintFlags(holder.date.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.storeName.setPaintFlags(holder.storeName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.amount.setPaintFlags(holder.amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.vLine.setPaintFlags(holder.vLine.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                holder.date.setText(date);
                holder.storeName.setText(item.getMerchantName());
                // The integer amount becomes a string, is grouped by formatNumber and gets the
                // localized won suffix.
                holder.amount.setText(CommonUtil.formatNumber(Integer.toString(item.getOrderAmount())) + activity.context.getString(R.string.suffix_won));
                break;
            }
        }

        return convertView;
    }

    // Days from today until expireDate; empty when a date cannot be parsed
    private String calculationDay(String expireDate) {

        String day = "";

        Date currentDate = null;
        Date targetDate = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); //simpledatefomat 생성

        String strFormat = "yyyy-MM-dd"; //날짜형식 지정하고
        SimpleDateFormat currentsdf = new SimpleDateFormat(strFormat);

        // Formatting today and parsing it back drops the time of day, so both dates are midnights
        // in the default time zone.
        String strcurrentDate = sdf.format(new Date()); //현재날짜 통째로 가져옴 with simpledatefomat
        String stftargetDate = expireDate;

        try {
            currentDate = currentsdf.parse(strcurrentDate); //현재날짜 위에서 지정한형식으로 짜름
            // A ParseException from either parse is only printed, and day stays "".
            targetDate = currentsdf.parse(stftargetDate); //목표날짜 위에서 지정한형식으로 짜름

            // Positive for a future expiry and negative for a past one; e.g. three days ahead
            // gives 259,200,000 ms, which becomes 3.0 and then "3".
            long calculate = targetDate.getTime() - currentDate.getTime(); //날짜끼리 밀리세컨드로 뺀 차이를 구함

            // Both dates are midnights, so rounding to whole days absorbs a daylight-saving hour,
            // e.g. 2 days 23 hours gives "3".
            day = String.valueOf(Math.round(calculate / 1000.0 / 86400.0)); //밀리세컨드 -> 초 -> 일
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }
}
