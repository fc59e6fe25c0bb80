/*
 * Picks the GcmNotificationHandler for a notify_target code and returns a new instance on every
 * call, so handlers never share notification_data.
 */
package com.cymevo.gcm;

import com.cymevo.ComplaintGcmNotification;
import com.cymevo.MemberApprovalGcmNotification;
import com.cymevo.StaffGcmNotification;
import com.cymevo.accounting.InvoiceGcmNotification;
import com.cymevo.accounting.razorPay.PaymentTransactionNotification;
import com.cymevo.community.NoticeGcmNotification;
import com.cymevo.community.survey.GcmSurveyNotification;
import com.cymevo.forums.AddMemberGCMNotification;
import com.cymevo.forums.ForumGcmNotification;
import com.cymevo.gatepass.GatePassGcmNotification;
import com.cymevo.ivr.IvrNotification;
import com.cymevo.management.facility.GCMFacilityAdminApproveRejectNotification;
import com.cymevo.payrent.PayRentNotification;
import com.cymevo.pollingbooth.PollGCMNotification;
import com.cymevo.revamp.broadcast.utils.BroadcastGCMNotification;
import com.cymevo.revamp.chat.data.SBChatGcmNotification;
import com.cymevo.revamp.dashboard.hometab.servicenotification.OffersGCMNotification;
import com.cymevo.revamp.dashboard.hometab.servicenotification.ParkPlusGCMNotification;
import com.cymevo.revamp.movein.admin.notification.AdminMoveInRequestNotification;
import com.cymevo.revamp.movein.admin.notification.AdminMoveOutRequestNotification;
import com.cymevo.schoolbus.GCMSchoolBusNotification;
import com.cymevo.visitors.DeliveryGcmNotification;
import com.cymevo.visitors.VisitorGcmNotification;

public class GcmNotificationFactory {

    public static GcmNotificationHandler getHandler(Integer notify_target) {
        // The Integer is unboxed in each comparison, so a null argument throws
        // NullPointerException. Codes 3, 16 and 20 return null on purpose. Codes 1003 and 1004
        // show the split at 1000: 1003 is listed and gets VisitorGcmNotificationStatus, while 1004
        // is unlisted and gets null.
        if (notify_target == 1)
            return new NoticeGcmNotification();
        else if (notify_target == 2)
            return new ForumGcmNotification();
        else if (notify_target == 4)
            return new InvoiceGcmNotification();
        else if (notify_target == 70)
            return new PaymentTransactionNotification();
        else if (notify_target == 3)
            return null;
        else if (notify_target == 5)
            return new MemberApprovalGcmNotification();
        else if (notify_target == 12)
            return new VisitorGcmNotification();
        else if (notify_target == 1003)
            return new VisitorGcmNotificationStatus();
        else if (notify_target == 14)
            return new ComplaintGcmNotification();
        else if (notify_target == 63)
            return new VisitorCheckNotification();
        else if (notify_target == 6)
            return new StaffGcmNotification();
        else if (notify_target == 16)
            return null;
        else if (notify_target == 17)
            return new IvrNotification();
        else if (notify_target == 18)
            return new BroadcastGCMNotification();
        else if (notify_target == 13)
            return new GatePassGcmNotification();
        else if (notify_target == 20)
            return null;
        else if (notify_target == 24)
            return new PayRentNotification();
        else if (notify_target == 21)
            return new GCMSchoolBusNotification();
        else if (notify_target == 25)
            return new AddMemberGCMNotification();
        else if (notify_target == 33)
            return new GcmSurveyNotification();
        else if (notify_target == 35)
            return new GCMFacilityAdminApproveRejectNotification();
            else if (notify_target == 37) {
            return new DeliveryGcmNotification();
        } else if (notify_target == 41) {
            return new PollGCMNotification();
        }else if (notify_target == 62) {
            return new OffersGCMNotification();
        }else if (notify_target == 64) {
            return new ParkPlusGCMNotification();
        }else if (notify_target == 65) {
            return new SBChatGcmNotification();
        } else if (notify_target == 67) {
            return new AdminMoveInRequestNotification();
        } else if (notify_target == 68) {
            // Every code is a distinct equality test, so the order of checks only matters relative
            // to the range fallback below.
            return new AdminMoveOutRequestNotification();
        }else if (notify_target <= 1000) {
            // Any unlisted code up to 1000, including 0 and negatives (for example 50), falls back
            // to the read-only handler, which posts a notification but opens no screen on tap.
            return new ReadOnlyGcmNotification();
        }else {
            // Unlisted codes above 1000 get no handler, and callers must handle the null.
            return null;
        }
    }

}
