// Stand-in for RxPermissions (not served): asks Android for runtime permissions through a headless
// fragment and emits the answer as an Observable; permissions already held are answered at once.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Unlike RxPermissions, which asks only when the Observable is subscribed and keeps one subject
 * per permission name, this asks as soon as request or requestEachCombined is called and hands
 * each answer to the oldest waiting request, so an answer that arrives before anyone subscribes is
 * lost.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return requestEachCombined(permissions).map(p -> p.granted);
    }

    public Observable<Permission> requestEachCombined(final String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        String name = TextUtils.join(", ", permissions);
        if (missing.isEmpty()) return Observable.just(new Permission(name, true, false));
        PermissionsFragment fragment = fragment();
        PublishSubject<Permission> subject = PublishSubject.create();
        fragment.pending.add(subject);
        fragment.names.add(name);
        fragment.requestPermissions(missing.toArray(new String[0]), 42);
        return subject;
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    public static class PermissionsFragment extends Fragment {
        final List<PublishSubject<Permission>> pending = new ArrayList<>();
        final List<String> names = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            boolean rationale = false;
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (pending.isEmpty()) return;
            PublishSubject<Permission> subject = pending.remove(0);
            subject.onNext(new Permission(names.remove(0), granted, rationale));
            subject.onComplete();
        }
    }
}
