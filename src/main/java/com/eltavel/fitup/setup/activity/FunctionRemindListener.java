/*
 * Maps a toggle in the reminder list to one of FunctionGuideActivity's fourteen reminder objects,
 * by position 1 to 14. It writes that object's remind value: 2 when enabled is true and 1 when it
 * is false. Only the move to 1 is gated: READ_PHONE_STATE gates position 1 and the activity's
 * notificationListenerEnabled flag gates positions 3 to 14. Position 2 asks for SMS access but
 * proceeds either way. Any other position, including 0, is ignored.
 */
package com.eltavel.fitup.setup.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.eltavel.fitup.setup.adapter.ReminderAdapter;

class FunctionRemindListener implements ReminderAdapter.OnReminderClickListener {
    /**
     * The owning screen. Every reminder object, the adapter and the notification flag are read
     * from and written to it.
     */
    final FunctionGuideActivity activity;

    FunctionRemindListener(FunctionGuideActivity functionGuideActivity) {
        this.activity = functionGuideActivity;
    }

    /**
     * Each branch that changes a value keeps the same order: setIsRemind, then
     * notifyDataSetChanged to redraw every row, then syncSocialMsgSettings.
     */
    @Override
    public void onReminderToggle(int position, boolean enabled) {
        switch (position) {
            // Position 1 writes phoneRemind.
            case 1:
                // enabled true writes 2 with no checks at all, whatever permissions or access the
                // app holds.
                if (enabled) {
                    activity.phoneRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    // Runtime permissions exist from API 23. On 23 and up without
                    // READ_PHONE_STATE, the system permission request with code 1 is shown, and
                    // phoneRemind is neither changed nor synced.
                    if (Build.VERSION.SDK_INT >= 23) {
                        int permissionCheck = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                            activity.phoneRemind.setIsRemind(1);
                            activity.reminderAdapter.notifyDataSetChanged();
                            activity.syncSocialMsgSettings();
                        } else {
                            // Nothing further happens in this method after the request, so a grant
                            // in the dialog does not by itself write the value here.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                        }
                    } else {
                        // Below API 23 permissions are granted at install, so the value is written
                        // directly.
                        activity.phoneRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 2 writes messageRemind.
            case 2:
                if (enabled) {
                    activity.messageRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    // Both READ_SMS and RECEIVE_SMS must be granted for the first branch.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
                            activity.messageRemind.setIsRemind(1);
                            activity.reminderAdapter.notifyDataSetChanged();
                            activity.syncSocialMsgSettings();
                        } else {
                            // A missing grant does not block the change here. The value is set,
                            // redrawn and synced first, and only then are both SMS permissions
                            // requested with code 3.
                            activity.messageRemind.setIsRemind(1);
                            activity.reminderAdapter.notifyDataSetChanged();
                            activity.syncSocialMsgSettings();
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, 3);
                        }
                    } else {
                        // Pre-23 path: the same write and sync as the granted branch.
                        activity.messageRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 3 writes wechatRemind. Positions 3 to 14 share one rule for the move to 1:
            // if notificationListenerEnabled is false, openNotificationSettings runs instead and
            // the value stays unchanged and unsynced. The flag is a field on the activity and is
            // not rechecked here.
            case 3:
                if (enabled) {
                    activity.wechatRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    // Example: with the flag false, a toggle with enabled false on position 3
                    // leaves wechatRemind at its previous value and calls syncSocialMsgSettings
                    // not at all.
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.wechatRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 4 writes qqRemind, under the same notification access rule as position 3.
            case 4:
                if (enabled) {
                    activity.qqRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.qqRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 5 writes facebookRemind, under the same notification access rule as
            // position 3.
            case 5:
                if (enabled) {
                    activity.facebookRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.facebookRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 6 writes twitterRemind, under the same notification access rule as position
            // 3.
            case 6:
                if (enabled) {
                    activity.twitterRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.twitterRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 7 writes linkedinRemind, under the same notification access rule as
            // position 3.
            case 7:
                if (enabled) {
                    activity.linkedinRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.linkedinRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 8 writes whatsAppRemind, under the same notification access rule as
            // position 3.
            case 8:
                if (enabled) {
                    activity.whatsAppRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.whatsAppRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 9 writes instagramRemind, under the same notification access rule as
            // position 3.
            case 9:
                if (enabled) {
                    activity.instagramRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.instagramRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 10 writes skypeRemind, under the same notification access rule as position
            // 3.
            case 10:
                if (enabled) {
                    activity.skypeRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.skypeRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 11 writes gmailRemind, under the same notification access rule as position
            // 3.
            case 11:
                if (enabled) {
                    activity.gmailRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.gmailRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 12 writes snapchatRemind, under the same notification access rule as
            // position 3.
            case 12:
                if (enabled) {
                    activity.snapchatRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.snapchatRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 13 writes lineRemind, under the same notification access rule as position
            // 3.
            case 13:
                if (enabled) {
                    activity.lineRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.lineRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
            // Position 14 writes otherAppRemind and is the last handled row. Positions above 14
            // fall through the switch with no effect.
            case 14:
                if (enabled) {
                    activity.otherAppRemind.setIsRemind(2);
                    activity.reminderAdapter.notifyDataSetChanged();
                    activity.syncSocialMsgSettings();
                } else {
                    if (!activity.notificationListenerEnabled) {
                        activity.openNotificationSettings();
                    } else {
                        activity.otherAppRemind.setIsRemind(1);
                        activity.reminderAdapter.notifyDataSetChanged();
                        activity.syncSocialMsgSettings();
                    }
                }
                break;
        }
    }
}
