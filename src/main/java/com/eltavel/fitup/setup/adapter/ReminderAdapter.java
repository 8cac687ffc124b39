/*
 * Binds SMS reminder beans to rows showing each bean's icon, its name and a selected or unselected
 * marker. Each row's click listener holds the bean itself, not its position, and passes the bean's
 * ID and current remind state to the OnReminderClickListener. This adapter never changes that
 * state itself, so the marker changes only after the bean is updated elsewhere and the row is
 * bound again.
 */
package com.eltavel.fitup.setup.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.setup.bean.SmsRemind;

import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SmsRemind> reminders;
    /**
     * Package-private so ReminderClickListener can read it when a click happens; null means clicks
     * are ignored.
     */
    OnReminderClickListener listener;

    public ReminderAdapter(Context context, List<SmsRemind> reminders){
        this.context = context;
        this.reminders = reminders;
    }

    public OnReminderClickListener getListener() {
        return listener;
    }

    public void setListener(OnReminderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_guide_reminder_item,null,false);
        return new ReminderAdapter.ReminderViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SmsRemind remind = reminders.get(position);
        ((ReminderViewHolder)viewHolder).ivReminder.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),remind.getIconID()));
        // Only the value 1 counts as reminding on; any other value shows the unselected marker.
        if (remind.getIsRemind()==1){
            ((ReminderViewHolder)viewHolder).ivReminderSignal.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_function_guide_selected));
        }else {
            ((ReminderViewHolder)viewHolder).ivReminderSignal.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_function_guide_unselect));
        }
        ((ReminderViewHolder)viewHolder).tvReminderDes.setText(remind.getName());
        ((ReminderViewHolder)viewHolder).layoutReminder.setOnClickListener(new ReminderClickListener(this,remind));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return reminders == null ? 0 : reminders.size();
    }

    private class ReminderViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout layoutReminder;
        private ImageView ivReminder;
        private ImageView ivReminderSignal;
        private TextView tvReminderDes;

        public ReminderViewHolder(View itemView) {
            super(itemView);
            layoutReminder = itemView.findViewById(R.id.rl_reminder);
            ivReminder = itemView.findViewById(R.id.iv_reminder);
            ivReminderSignal = itemView.findViewById(R.id.iv_reminder_signal);
            tvReminderDes = itemView.findViewById(R.id.tv_reminder_des);
        }
    }

    /**
     * isAdd is true when the reminder's remind value was 1 at the moment of the click.
     */
    public interface OnReminderClickListener{
        public void onReminderToggle(int id,boolean isAdd);
    }

}
