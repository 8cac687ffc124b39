/*
 * Feeds a RecyclerView with a list of recorded workouts and picks one of five row layouts for each
 * item from its sport type string. getItemViewType turns that string into an int code,
 * onCreateViewHolder inflates the matching layout into one of five inner holder classes, and
 * onBindViewHolder fills that holder from the SportInfoBean at the same position. When the metric
 * preference is off, distances and speeds are converted to miles. All rows read the adapter's
 * shared list and context, and each bind attaches new click listeners that carry the adapter plus
 * either the row position or the holder. Two item flags set a row's look: one shows or hides a
 * small delete icon, and the other, in every row but plank rows, expands a detail panel and turns
 * off swiping.
 */
package com.eltavel.fitup.sport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.api.BaseUrl;
import com.eltavel.fitup.sport.bean.SportInfoBean;
import com.eltavel.fitup.utils.DateUtil2;
import com.eltavel.fitup.utils.DecimalUtil;
import com.eltavel.fitup.utils.FontManager;
import com.eltavel.fitup.utils.ImageLoader;
import com.eltavel.fitup.utils.PrefsUtils;
import com.eltavel.fitup.utils.UnitConverter;
import com.eltavel.fitup.widget.SwipeItemLayout;

import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter type, so every holder arrives as a plain
 * RecyclerView.ViewHolder and onBindViewHolder has to choose its branch with instanceof checks on
 * the five holder classes.
 */
public class SportItemAdapter extends RecyclerView.Adapter {
    private final String TAG = "SportItemAdapter";

    /**
     * Used to inflate layouts, read the unit preference and load pictures. The holder constructors
     * also use it to fetch typefaces; they can read it directly because the holder classes are
     * non-static inner classes.
     */
    private Context context;
    /**
     * Only stored and returned here and never called inside this class; each row click listener is
     * built with the adapter itself, so it can reach this field through getListener.
     */
    ItemActionListener listener;
    /**
     * Kept by reference, not copied, so later changes the caller makes to this list appear here
     * and need the usual RecyclerView notify calls to redraw. Indexes into it are the adapter
     * positions used by every method below.
     */
    private List<SportInfoBean> sportList;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; they only need
     * to differ from one another, and TYPE_INDOOR also serves as the fallback for any sport type
     * string that is not recognised.
     */
    private final int TYPE_OUTDOOR = 0;
    private final int TYPE_RIDE = 1;
    private final int TYPE_INDOOR = 2;
    private final int TYPE_BAND = 3;
    private final int TYPE_PLANK = 4;

    /**
     * The list may be null; getItemCount then reports zero, so RecyclerView never asks the
     * position-based methods about any row.
     */
    public SportItemAdapter(Context context, List<SportInfoBean> sportList) {
        this.context = context;
        this.sportList = sportList;
    }

    public ItemActionListener getListener() {
        return listener;
    }

    /**
     * Replaces the stored listener; the rows already bound hold the adapter, not this object, so
     * no rebind is needed for them to see the new value.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sport type strings are matched exactly and case-sensitively: "OUTDOOR", "RIDE", "DEVICE" and
     * "PLANK" get their own codes, and any other value, such as "INDOOR" or "outdoor", keeps the
     * indoor code. A null type throws NullPointerException, because a Java switch on a String
     * calls hashCode on it.
     */
    @Override
    public int getItemViewType(int position) {
        // Starting from the indoor code is what makes the indoor row the default for every
        // unmatched string.
        int viewType = TYPE_INDOOR;
        SportInfoBean sport = sportList.get(position);
        switch (sport.getSportType()) {
            case "OUTDOOR":
                viewType = TYPE_OUTDOOR;
                break;
            case "RIDE":
                viewType = TYPE_RIDE;
                break;
            case "DEVICE":
                viewType = TYPE_BAND;
                break;
            case "PLANK":
                // As the last case it needs no break, but any case added below it would be reached
                // by fall-through from PLANK.
                viewType = TYPE_PLANK;
        }
        return viewType;
    }

    /**
     * Each type code gets its own layout resource and holder class; any code other than the four
     * tested here, TYPE_INDOOR included, ends in the indoor row at the bottom.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_OUTDOOR) {
            // Inflated with a null parent and attachToRoot false, so the row is not added to any
            // view here; the RecyclerView attaches it when the holder is used.
            return new OutdoorViewHolder(LayoutInflater.from(context).inflate(R.layout.view_sport_outdoor_item, null, false));
        } else if (viewType == TYPE_RIDE) {
            return new RideViewHolder(LayoutInflater.from(context).inflate(R.layout.view_sport_ride_item, null, false));
        } else if (viewType == TYPE_BAND) {
            return new BandViewHolder(LayoutInflater.from(context).inflate(R.layout.view_sport_band_item, null, false));
        } else if (viewType == TYPE_PLANK) {
            return new PlankViewHolder(LayoutInflater.from(context).inflate(R.layout.view_plank_item, null, false));
        }
        return new IndoorViewHolder(LayoutInflater.from(context).inflate(R.layout.view_sport_indoor_item, null, false));
    }


    /**
     * Runs for newly created and for recycled holders alike, so every item-dependent piece of
     * state is set on both sides of each flag, or a reused row would keep the previous item's text
     * and visibility. Holders are only reused for rows of the same view type, so each branch only
     * has to reset its own views. The listeners are created again on every call and capture the
     * position as of this bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read once and shared by whichever branch matches the holder's class.
        SportInfoBean sportInfo = sportList.get(position);
        // Outdoor rows: the short strip, the detail panel, the swipe-revealed delete button and
        // the small delete icon each get their own listener. The first three are keyed by position
        // and the icon's listener by the holder itself. In every branch the timestamp from getT is
        // multiplied by 1000L, which forces long arithmetic; an int product would overflow once
        // getT went past about 2,147,483.
        if (holder instanceof OutdoorViewHolder) {
            ((OutdoorViewHolder) holder).shortLayout.setOnClickListener(new ItemFirstActionClickListener(this, position));
            ((OutdoorViewHolder) holder).infoLayout.setOnClickListener(new ItemSecondActionSelectListener(this, position));
            ((OutdoorViewHolder) holder).btnDelete.setOnClickListener(new ItemThirdActionSelectListener(this, position));
            ((OutdoorViewHolder) holder).deleteButton.setOnClickListener(new ItemFourthHolderClickListener(this, holder));

            // Distance is shown as stored when metric and through kmToMiles otherwise, and the
            // distance label and speed unit label are switched in the same branch, so the number
            // and its unit always agree.
            if (PrefsUtils.isMetricSystem(context)) {
                ((OutdoorViewHolder) holder).distanceText.setText(UnitConverter.formatFloatText(sportInfo.getLength()));
                ((OutdoorViewHolder) holder).distanceDesText.setText(R.string.app_sport_distance_unit);
                ((OutdoorViewHolder) holder).speedUnitText.setText(R.string.app_avg_speed_unit);
            } else {
                ((OutdoorViewHolder) holder).distanceText.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(sportInfo.getLength())));
                ((OutdoorViewHolder) holder).distanceDesText.setText(R.string.app_sport_distance_unit2);
                ((OutdoorViewHolder) holder).speedUnitText.setText(R.string.app_avg_speed_unit2);
            }
            ((OutdoorViewHolder) holder).timeText.setText(DateUtil2.formatHourMinute(sportInfo.getT() * 1000L));
            // The small delete icon shows only while showSign is set; GONE rather than INVISIBLE
            // lets the row close up its space.
            if (sportInfo.isShowSign()) {
                ((OutdoorViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
            } else {
                ((OutdoorViewHolder) holder).deleteButton.setVisibility(View.GONE);
            }

            // Expanded state: the detail panel and triangle appear, the divider goes INVISIBLE so
            // it still takes up its space, and swiping is turned off. The else branch puts all
            // four back, which a recycled holder needs. The panel's minutes are duration / 60
            // formatted by DecimalUtil, so 1800 gives 30, and energy is cast to int, so 123.9
            // shows as 123.
            if (sportInfo.isShow()) {
                ((OutdoorViewHolder) holder).swipeLayout.setEnableSwipe(false);
                ((OutdoorViewHolder) holder).triangleView.setVisibility(View.VISIBLE);
                ((OutdoorViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
                ((OutdoorViewHolder) holder).infoLayout.setVisibility(View.VISIBLE);


                // Pace is duration divided by distance, giving seconds per kilometre or per mile:
                // 1800 s over 5 km gives 360, and over the same distance as about 3.107 miles
                // gives about 579. The int cast drops the fraction before formatting, and a zero
                // length shows a fixed zero pace instead of dividing by zero.
                if (PrefsUtils.isMetricSystem(context)) {
                    ((OutdoorViewHolder) holder).speedText.setText(sportInfo.getLength() == 0 ? "0'00''" : UnitConverter.formatMinutesSeconds((int) (sportInfo.getDuration() / sportInfo.getLength())));
                } else {
                    ((OutdoorViewHolder) holder).speedText.setText(sportInfo.getLength() == 0 ? "0'00''" : UnitConverter.formatMinutesSeconds((int) (sportInfo.getDuration() / UnitConverter.kmToMiles(sportInfo.getLength()))));
                }
                ((OutdoorViewHolder) holder).minuteText.setText("" + DecimalUtil.format(sportInfo.getDuration() / 60f));
                ((OutdoorViewHolder) holder).energyText.setText((int) sportInfo.getEnergy() + "");

                if (sportInfo.getUploadFlag() == 0) {
                    ImageLoader.loadMapNoCache(context, "file://" + sportInfo.getPicture(), ((OutdoorViewHolder) holder).picView);
                } else {
                    // The path is appended straight onto the base with no separator added, so the
                    // base must end with a slash, as the default does, and the path must not begin
                    // with one.
                    ImageLoader.loadMap(context, BaseUrl.get("fitup.picture.base", "https://api.sportapp.example/") + sportInfo.getPicture(), ((OutdoorViewHolder) holder).picView);
                }


            } else {
                ((OutdoorViewHolder) holder).swipeLayout.setEnableSwipe(true);
                ((OutdoorViewHolder) holder).triangleView.setVisibility(View.INVISIBLE);
                ((OutdoorViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                ((OutdoorViewHolder) holder).infoLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof RideViewHolder) {
            ((RideViewHolder) holder).shortLayout.setOnClickListener(new ItemFirstActionPressListener(this, position));
            ((RideViewHolder) holder).infoLayout.setOnClickListener(new ItemSecondActionHoldListener(this, position));
            ((RideViewHolder) holder).btnDelete.setOnClickListener(new ItemThirdActionHoldListener(this, position));
            ((RideViewHolder) holder).deleteButton.setOnClickListener(new ItemFifthHolderClickListener(this, holder));

            // Ride rows follow the outdoor binding with their own listener classes; the speed unit
            // strings are for a distance-per-hour rate rather than a pace.
            if (PrefsUtils.isMetricSystem(context)) {
                ((RideViewHolder) holder).distanceText.setText(UnitConverter.formatFloatText(sportInfo.getLength()));
                ((RideViewHolder) holder).distanceDesText.setText(R.string.app_sport_distance_unit);
                ((RideViewHolder) holder).speedUnitText.setText(R.string.app_avg_ride_speed_unit);
            } else {
                ((RideViewHolder) holder).distanceText.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(sportInfo.getLength())));
                ((RideViewHolder) holder).distanceDesText.setText(R.string.app_sport_distance_unit2);
                ((RideViewHolder) holder).speedUnitText.setText(R.string.app_avg_ride_speed_unit2);
            }
            ((RideViewHolder) holder).timeText.setText(DateUtil2.formatHourMinute(sportInfo.getT() * 1000L));
            // Same showSign rule as the outdoor row: the icon is visible only while the flag is
            // set.
            if (sportInfo.isShowSign()) {
                ((RideViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
            } else {
                ((RideViewHolder) holder).deleteButton.setVisibility(View.GONE);
            }

            // Same expanded and collapsed toggling as the outdoor row; only the speed figure is
            // worked out differently.
            if (sportInfo.isShow()) {
                ((RideViewHolder) holder).swipeLayout.setEnableSwipe(false);
                ((RideViewHolder) holder).triangleView.setVisibility(View.VISIBLE);
                ((RideViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
                ((RideViewHolder) holder).infoLayout.setVisibility(View.VISIBLE);


                // Turns the duration in seconds into hours, so that length / hour is a speed: 1800
                // s gives 0.5 h, and 15 km over that time gives 30.
                float hour = sportInfo.getDuration() / 3600f;
                // For miles, kmToMiles is applied to the finished per-hour figure rather than to
                // the distance, so 30 km/h is shown as about 18.6 mph.
                if (PrefsUtils.isMetricSystem(context)) {
                    ((RideViewHolder) holder).speedText.setText(UnitConverter.formatFloatText(sportInfo.getLength() / hour));
                } else {
                    ((RideViewHolder) holder).speedText.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(sportInfo.getLength() / hour)));
                }
                ((RideViewHolder) holder).minuteText.setText("" + DecimalUtil.format(sportInfo.getDuration() / 60f));
                ((RideViewHolder) holder).energyText.setText((int) sportInfo.getEnergy() + "");
                // The upload flag picks the local file or the remote address, as in the outdoor rows.
                if (sportInfo.getUploadFlag() == 0) {
                    ImageLoader.loadMapNoCache(context, "file://" + sportInfo.getPicture(), ((RideViewHolder) holder).picView);
                } else {
                    ImageLoader.loadMap(context, BaseUrl.get("fitup.picture.base", "https://api.sportapp.example/") + sportInfo.getPicture(), ((RideViewHolder) holder).picView);
                }
            } else {
                ((RideViewHolder) holder).swipeLayout.setEnableSwipe(true);
                ((RideViewHolder) holder).triangleView.setVisibility(View.INVISIBLE);
                ((RideViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                ((RideViewHolder) holder).infoLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof BandViewHolder) {
            ((BandViewHolder) holder).shortLayout.setOnClickListener(new ItemFirstActionSelectListener(this, position));
            ((BandViewHolder) holder).infoLayout.setOnClickListener(new ItemSecondActionClickListener(this, position));
            ((BandViewHolder) holder).btnDelete.setOnClickListener(new ItemThirdActionClickListener(this, position));
            ((BandViewHolder) holder).deleteButton.setOnClickListener(new ItemFirstHolderClickListener(this, holder));

            // Band rows show distance but have no speed or speed unit label, so only the distance
            // label follows the unit preference, and no picture is loaded for them.
            if (PrefsUtils.isMetricSystem(context)) {
                ((BandViewHolder) holder).distanceText.setText(UnitConverter.formatFloatText(sportInfo.getLength()));
                ((BandViewHolder) holder).distanceDesText.setText(R.string.app_sport_distance_unit);
            } else {
                ((BandViewHolder) holder).distanceText.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(sportInfo.getLength())));
                ((BandViewHolder) holder).distanceDesText.setText(R.string.app_sport_distance_unit2);
            }
            ((BandViewHolder) holder).timeText.setText(DateUtil2.formatHourMinute(sportInfo.getT() * 1000L));
            // Same showSign rule for the delete icon as the other row types.
            if (sportInfo.isShowSign()) {
                ((BandViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
            } else {
                ((BandViewHolder) holder).deleteButton.setVisibility(View.GONE);
            }

            // The expanded band panel shows average heart rate where the other rows show speed or
            // pace, along with the same minutes and truncated energy figures.
            if (sportInfo.isShow()) {
                ((BandViewHolder) holder).swipeLayout.setEnableSwipe(false);
                ((BandViewHolder) holder).triangleView.setVisibility(View.VISIBLE);
                ((BandViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
                ((BandViewHolder) holder).infoLayout.setVisibility(View.VISIBLE);
                // average heart rate over the recorded samples
                int totalHr = 0;
                // Each element is one heart rate sample, and the running sum is kept in an int.
                int[] arrHB = sportInfo.getArrHB();
                // An empty sample array skips the division, so the panel shows 0 rather than
                // dividing by zero.
                if (arrHB.length > 0) {
                    // Adds up every sample before a single division below.
                    for (int hr : arrHB) {
                        totalHr = totalHr + hr;
                    }
                    // Integer division truncates: samples 70, 75 and 81 sum to 226, and 226 / 3
                    // shows 75.
                    totalHr = totalHr / arrHB.length;
                }

                ((BandViewHolder) holder).rateText.setText(totalHr + "");

                ((BandViewHolder) holder).minuteText.setText("" + DecimalUtil.format(sportInfo.getDuration() / 60f));
                ((BandViewHolder) holder).energyText.setText((int) sportInfo.getEnergy() + "");
            } else {
                ((BandViewHolder) holder).swipeLayout.setEnableSwipe(true);
                ((BandViewHolder) holder).triangleView.setVisibility(View.INVISIBLE);
                ((BandViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                ((BandViewHolder) holder).infoLayout.setVisibility(View.GONE);
            }
        }else if (holder instanceof PlankViewHolder){
            ((PlankViewHolder) holder).shortLayout.setOnClickListener(new ItemSecondActionTapListener(this, position));
            ((PlankViewHolder) holder).btnDelete.setOnClickListener(new ItemThirdActionTapListener(this, position));
            ((PlankViewHolder) holder).deleteButton.setOnClickListener(new ItemSecondHolderClickListener(this, holder));

            // Plank rows have no expandable panel and no unit text. Only the short strip, the
            // swipe delete button and the delete icon get listeners, isShow is never read, and the
            // row shows just the time and duration. The duration is cast to long before it goes to
            // the millisecond formatter, so any fraction is dropped.
            if (sportInfo.isShowSign()) {
                ((PlankViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
            } else {
                ((PlankViewHolder) holder).deleteButton.setVisibility(View.GONE);
            }
            ((PlankViewHolder) holder).timeText.setText(DateUtil2.formatHourMinute(sportInfo.getT() * 1000L));
            ((PlankViewHolder) holder).durationText.setText(UnitConverter.formatMillisMinutesSeconds((long) sportInfo.getDuration()));
        }
        else {
            ((IndoorViewHolder) holder).shortLayout.setOnClickListener(new ItemFirstActionTapListener(this, position));
            ((IndoorViewHolder) holder).infoLayout.setOnClickListener(new ItemSecondActionPressListener(this, position));
            ((IndoorViewHolder) holder).btnDelete.setOnClickListener(new ItemThirdActionPressListener(this, position));
            ((IndoorViewHolder) holder).deleteButton.setOnClickListener(new ItemThirdHolderClickListener(this, holder));

            // Reached by every holder that none of the earlier checks matched; the cast holds
            // because onCreateViewHolder builds only these five holder classes. The indoor binding
            // matches the outdoor one except that the indoor holder has no picture view to load.
            if (PrefsUtils.isMetricSystem(context)) {
                ((IndoorViewHolder) holder).distanceText.setText(UnitConverter.formatFloatText(sportInfo.getLength()));
                ((IndoorViewHolder) holder).distanceDesText.setText(R.string.app_sport_distance_unit);
                ((IndoorViewHolder) holder).speedUnitText.setText(R.string.app_avg_speed_unit);
            } else {
                ((IndoorViewHolder) holder).distanceText.setText(UnitConverter.formatFloatText(UnitConverter.kmToMiles(sportInfo.getLength())));
                ((IndoorViewHolder) holder).distanceDesText.setText(R.string.app_sport_distance_unit2);
                ((IndoorViewHolder) holder).speedUnitText.setText(R.string.app_avg_speed_unit2);
            }
            ((IndoorViewHolder) holder).timeText.setText(DateUtil2.formatHourMinute(sportInfo.getT() * 1000L));
            // Same showSign rule for the delete icon as the other row types.
            if (sportInfo.isShowSign()) {
                ((IndoorViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
            } else {
                ((IndoorViewHolder) holder).deleteButton.setVisibility(View.GONE);
            }

            // Same expanded panel toggling as the outdoor row, but without the picture.
            if (sportInfo.isShow()) {
                ((IndoorViewHolder) holder).swipeLayout.setEnableSwipe(false);
                ((IndoorViewHolder) holder).triangleView.setVisibility(View.VISIBLE);
                ((IndoorViewHolder) holder).dividerView.setVisibility(View.INVISIBLE);
                ((IndoorViewHolder) holder).infoLayout.setVisibility(View.VISIBLE);


                // Uses the same seconds-per-unit pace formula and the same zero-length guard as
                // the outdoor row.
                if (PrefsUtils.isMetricSystem(context)) {
                    ((IndoorViewHolder) holder).speedText.setText(sportInfo.getLength() == 0 ? "0'00''" : UnitConverter.formatMinutesSeconds((int) (sportInfo.getDuration() / sportInfo.getLength())));
                } else {
                    ((IndoorViewHolder) holder).speedText.setText(sportInfo.getLength() == 0 ? "0'00''" : UnitConverter.formatMinutesSeconds((int) (sportInfo.getDuration() / UnitConverter.kmToMiles(sportInfo.getLength()))));
                }
                ((IndoorViewHolder) holder).minuteText.setText("" + DecimalUtil.format(sportInfo.getDuration() / 60f));
                ((IndoorViewHolder) holder).energyText.setText((int) sportInfo.getEnergy() + "");
            } else {
                ((IndoorViewHolder) holder).swipeLayout.setEnableSwipe(true);
                ((IndoorViewHolder) holder).triangleView.setVisibility(View.INVISIBLE);
                ((IndoorViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
                ((IndoorViewHolder) holder).infoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Also called before any binding, so it decides whether the other list-reading methods run at
     * all.
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return sportList == null ? 0 : sportList.size();
    }

    /**
     * Holds the views of one outdoor row. They are looked up by id once, when the row is created,
     * so binding only has to set text, visibility and listeners; fonts are also applied here once,
     * which is why onBindViewHolder never sets a typeface.
     */
    class OutdoorViewHolder extends RecyclerView.ViewHolder {
        SwipeItemLayout swipeLayout;
        private RelativeLayout shortLayout;
        private ImageButton deleteButton;
        private ImageView triangleView;
        private TextView outdoorText;
        private TextView distanceText;
        private TextView distanceDesText;
        private TextView timeText;
        private View dividerView;
        private RelativeLayout infoLayout;
        private TextView speedText;
        /**
         * The description and unit views found here are given a typeface but never written by
         * onBindViewHolder, except speedUnitText; the rest take their text from the layout.
         */
        private TextView speedDesText;
        private TextView speedUnitText;
        private TextView minuteText;
        private TextView minuteDesText;
        private TextView minuteUnitText;
        private TextView energyText;
        private TextView energyDesText;
        private TextView energyUnitText;
        private ImageView picView;
        private Button btnDelete;

        /**
         * Every id looked up below must exist in the outdoor layout: findViewById returns null for
         * a missing id, and the setTypeface call that follows would then throw.
         */
        public OutdoorViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.sl_sport);
            shortLayout = (RelativeLayout) itemView.findViewById(R.id.rl_short);
            deleteButton = (ImageButton) itemView.findViewById(R.id.ib_delete);
            // The triangle id differs for each layout, while the other ids use the same names
            // across the outdoor, ride, indoor and band layouts.
            triangleView = (ImageView) itemView.findViewById(R.id.iv_triangle_outdoor);
            outdoorText = (TextView) itemView.findViewById(R.id.tv_outdoor);
            // Titles, description labels, unit labels and the delete button get the regular text
            // face, figures the medium numeric face, and the time a medium UI face; FontManager is
            // fetched afresh for each call.
            outdoorText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            distanceText.setTypeface(FontManager.getInstance(context).getDinMedium());
            distanceDesText = (TextView) itemView.findViewById(R.id.tv_distance_des);
            distanceDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            timeText.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            dividerView = itemView.findViewById(R.id.view);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            speedText = (TextView) itemView.findViewById(R.id.tv_speed);
            speedText.setTypeface(FontManager.getInstance(context).getDinMedium());
            speedDesText = (TextView) itemView.findViewById(R.id.tv_speed_des);
            speedDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            speedUnitText = (TextView) itemView.findViewById(R.id.tv_speed_unit);
            speedUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            minuteText = (TextView) itemView.findViewById(R.id.tv_minute);
            minuteText.setTypeface(FontManager.getInstance(context).getDinMedium());
            minuteDesText = (TextView) itemView.findViewById(R.id.tv_minute_des);
            minuteDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            minuteUnitText = (TextView) itemView.findViewById(R.id.tv_minute_unit);
            minuteUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            energyText = (TextView) itemView.findViewById(R.id.tv_energy);
            energyText.setTypeface(FontManager.getInstance(context).getDinMedium());
            energyDesText = (TextView) itemView.findViewById(R.id.tv_energy_des);
            energyDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            energyUnitText = (TextView) itemView.findViewById(R.id.tv_energy_unit);
            energyUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
            btnDelete.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        }
    }

    /**
     * Same view set as the outdoor holder, with a ride title and triangle; at bind time its speed
     * unit label gets the per-hour rate units.
     */
    class RideViewHolder extends RecyclerView.ViewHolder {
        SwipeItemLayout swipeLayout;
        private RelativeLayout shortLayout;
        private ImageButton deleteButton;
        private ImageView triangleView;
        private TextView rideText;
        private TextView distanceText;
        private TextView distanceDesText;
        private TextView timeText;
        private View dividerView;
        private RelativeLayout infoLayout;
        private TextView speedText;
        private TextView speedDesText;
        private TextView speedUnitText;
        private TextView minuteText;
        private TextView minuteDesText;
        private TextView minuteUnitText;
        private TextView energyText;
        private TextView energyDesText;
        private TextView energyUnitText;
        private ImageView picView;
        private Button btnDelete;

        /**
         * Apart from the title and triangle the ids match the outdoor holder's, so the ride layout
         * has to define all of them.
         */
        public RideViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.sl_sport);
            shortLayout = (RelativeLayout) itemView.findViewById(R.id.rl_short);
            deleteButton = (ImageButton) itemView.findViewById(R.id.ib_delete);
            triangleView = (ImageView) itemView.findViewById(R.id.iv_triangle_ride);
            rideText = (TextView) itemView.findViewById(R.id.tv_ride);
            rideText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            distanceText.setTypeface(FontManager.getInstance(context).getDinMedium());
            distanceDesText = (TextView) itemView.findViewById(R.id.tv_distance_des);
            distanceDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            timeText.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            dividerView = itemView.findViewById(R.id.view);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            speedText = (TextView) itemView.findViewById(R.id.tv_speed);
            speedText.setTypeface(FontManager.getInstance(context).getDinMedium());
            speedDesText = (TextView) itemView.findViewById(R.id.tv_speed_des);
            speedDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            speedUnitText = (TextView) itemView.findViewById(R.id.tv_speed_unit);
            speedUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            minuteText = (TextView) itemView.findViewById(R.id.tv_minute);
            minuteText.setTypeface(FontManager.getInstance(context).getDinMedium());
            minuteDesText = (TextView) itemView.findViewById(R.id.tv_minute_des);
            minuteDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            minuteUnitText = (TextView) itemView.findViewById(R.id.tv_minute_unit);
            minuteUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            energyText = (TextView) itemView.findViewById(R.id.tv_energy);
            energyText.setTypeface(FontManager.getInstance(context).getDinMedium());
            energyDesText = (TextView) itemView.findViewById(R.id.tv_energy_des);
            energyDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            energyUnitText = (TextView) itemView.findViewById(R.id.tv_energy_unit);
            energyUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
            btnDelete.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        }
    }

    /**
     * Like the outdoor holder but with no picture view; this is the layout used for every
     * unrecognised sport type.
     */
    class IndoorViewHolder extends RecyclerView.ViewHolder {
        SwipeItemLayout swipeLayout;
        private RelativeLayout shortLayout;
        private ImageButton deleteButton;
        private ImageView triangleView;
        private TextView indoorText;
        private TextView distanceText;
        private TextView distanceDesText;
        private TextView timeText;
        private View dividerView;
        private RelativeLayout infoLayout;
        private TextView speedText;
        private TextView speedDesText;
        private TextView speedUnitText;
        private TextView minuteText;
        private TextView minuteDesText;
        private TextView minuteUnitText;
        private TextView energyText;
        private TextView energyDesText;
        private TextView energyUnitText;
        private Button btnDelete;

        /**
         * Same lookups and typefaces as the outdoor holder, except for the indoor title and
         * triangle ids and the absence of a picture.
         */
        public IndoorViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.sl_sport);
            shortLayout = (RelativeLayout) itemView.findViewById(R.id.rl_short);
            deleteButton = (ImageButton) itemView.findViewById(R.id.ib_delete);
            triangleView = (ImageView) itemView.findViewById(R.id.iv_triangle_indoor);
            indoorText = (TextView) itemView.findViewById(R.id.tv_indoor);
            indoorText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            distanceText.setTypeface(FontManager.getInstance(context).getDinMedium());
            distanceDesText = (TextView) itemView.findViewById(R.id.tv_distance_des);
            distanceDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            timeText.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            dividerView = itemView.findViewById(R.id.view);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            speedText = (TextView) itemView.findViewById(R.id.tv_speed);
            speedText.setTypeface(FontManager.getInstance(context).getDinMedium());
            speedDesText = (TextView) itemView.findViewById(R.id.tv_speed_des);
            speedDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            speedUnitText = (TextView) itemView.findViewById(R.id.tv_speed_unit);
            speedUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            minuteText = (TextView) itemView.findViewById(R.id.tv_minute);
            minuteText.setTypeface(FontManager.getInstance(context).getDinMedium());
            minuteDesText = (TextView) itemView.findViewById(R.id.tv_minute_des);
            minuteDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            minuteUnitText = (TextView) itemView.findViewById(R.id.tv_minute_unit);
            minuteUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            energyText = (TextView) itemView.findViewById(R.id.tv_energy);
            energyText.setTypeface(FontManager.getInstance(context).getDinMedium());
            energyDesText = (TextView) itemView.findViewById(R.id.tv_energy_des);
            energyDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            energyUnitText = (TextView) itemView.findViewById(R.id.tv_energy_unit);
            energyUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
            btnDelete.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        }
    }

    /**
     * Swaps the speed views for heart rate views and has neither a picture nor a speed unit label.
     */
    class BandViewHolder extends RecyclerView.ViewHolder {
        SwipeItemLayout swipeLayout;
        private RelativeLayout shortLayout;
        private ImageButton deleteButton;
        private ImageView triangleView;
        private TextView bandText;
        private TextView distanceText;
        private TextView distanceDesText;
        private TextView timeText;
        private View dividerView;
        private RelativeLayout infoLayout;
        private TextView rateText;
        private TextView rateDesText;
        private TextView rateUnitText;
        private TextView minuteText;
        private TextView minuteDesText;
        private TextView minuteUnitText;
        private TextView energyText;
        private TextView energyDesText;
        private TextView energyUnitText;
        private Button btnDelete;

        public BandViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.sl_sport);
            shortLayout = (RelativeLayout) itemView.findViewById(R.id.rl_short);
            deleteButton = (ImageButton) itemView.findViewById(R.id.ib_delete);
            triangleView = (ImageView) itemView.findViewById(R.id.iv_triangle_band);
            bandText = (TextView) itemView.findViewById(R.id.tv_band);
            bandText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            distanceText.setTypeface(FontManager.getInstance(context).getDinMedium());
            distanceDesText = (TextView) itemView.findViewById(R.id.tv_distance_des);
            distanceDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            timeText.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            dividerView = itemView.findViewById(R.id.view);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_info);
            // The rate figure gets the numeric face like the other figures, while its description
            // and unit keep the text from the layout.
            rateText = (TextView) itemView.findViewById(R.id.tv_rate);
            rateText.setTypeface(FontManager.getInstance(context).getDinMedium());
            rateDesText = (TextView) itemView.findViewById(R.id.tv_rate_des);
            rateDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            rateUnitText = (TextView) itemView.findViewById(R.id.tv_rate_unit);
            rateUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            minuteText = (TextView) itemView.findViewById(R.id.tv_minute);
            minuteText.setTypeface(FontManager.getInstance(context).getDinMedium());
            minuteDesText = (TextView) itemView.findViewById(R.id.tv_minute_des);
            minuteDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            minuteUnitText = (TextView) itemView.findViewById(R.id.tv_minute_unit);
            minuteUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            energyText = (TextView) itemView.findViewById(R.id.tv_energy);
            energyText.setTypeface(FontManager.getInstance(context).getDinMedium());
            energyDesText = (TextView) itemView.findViewById(R.id.tv_energy_des);
            energyDesText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            energyUnitText = (TextView) itemView.findViewById(R.id.tv_energy_unit);
            energyUnitText.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
            btnDelete.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        }
    }


    /**
     * The smallest holder: a title, the time, the duration and the two delete controls.
     * swipeLayout is looked up but never changed by onBindViewHolder, so plank rows keep whatever
     * swipe setting their layout gives them.
     */
    class PlankViewHolder extends RecyclerView.ViewHolder {
        SwipeItemLayout swipeLayout;
        private RelativeLayout shortLayout;
        private ImageButton deleteButton;
        private TextView plankText;
        private TextView timeText;
        private TextView durationText;
        private Button btnDelete;

        /**
         * The plank title uses the medium UI face, whereas the other holders' titles use the
         * regular text face.
         */
        public PlankViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.sl_sport);
            shortLayout = (RelativeLayout) itemView.findViewById(R.id.rl_short);
            deleteButton = (ImageButton) itemView.findViewById(R.id.ib_delete);
            plankText = (TextView) itemView.findViewById(R.id.tv_plank);
            plankText.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            timeText.setTypeface(FontManager.getInstance(context).getSfUiTextMedium());
            // The duration figure gets the same numeric face as distances and speeds in the other
            // rows.
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            durationText.setTypeface(FontManager.getInstance(context).getDinMedium());
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
            btnDelete.setTypeface(FontManager.getInstance(context).getSourceHanRegular());
        }
    }
}
