/*
 * Receives a status and an optional result, then completes the held task through c_2.q with
 * AppSetIdInfo built from that result.
 */
package com.google.android.gms.internal.appset;

import Q.c_2;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class zzo extends zze {

    final TaskCompletionSource zza;

    public zzo(zzp zzp, TaskCompletionSource taskCompletionSource) {
        zza = taskCompletionSource;
    }

    @Override
    public final void zzb(Status status, com.google.android.gms.appset.zzc zzc) {
        AppSetIdInfo appSetIdInfo;
        // A null result gives null info, which is passed on together with the status.
        if (zzc != null) {
            appSetIdInfo = new AppSetIdInfo(zzc.zzb(), zzc.zza());
        } else {
            appSetIdInfo = null;
        }
        c_2.q(status, appSetIdInfo, zza);
    }
}
