package app.lib.permission;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

/**
 * Runtime permissions of a fragment's screen over the framework's permission request: requestEach
 * emits one Permission per name (at once for those already held) and then completes.
 */
public class PermissionHelper {

    private static final AtomicInteger nextKey = new AtomicInteger();

    public final Fragment fragment;

    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            final List<String> pending = new ArrayList<>();
            for (String name : permissions) {
                if (isGranted(name)) {
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    pending.add(name);
                }
            }
            if (pending.isEmpty()) {
                emitter.onComplete();
                return;
            }
            final FragmentActivity activity = fragment.requireActivity();
            // Registered on the activity's registry by key, so it may be asked at any point of the
            // fragment's life; it is unregistered once the answer came back.
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register(
                    "PermissionHelper#" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        for (String name : pending) {
                            boolean granted = Boolean.TRUE.equals(result.get(name));
                            emitter.onNext(new Permission(name, granted, !granted
                                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
                        }
                        emitter.onComplete();
                    });
            launcher[0].launch(pending.toArray(new String[0]));
        });
    }

    /**
     * The answer for one permission: granted, or denied and whether the system would still show
     * the request again after an explanation.
     */
    public static class Permission {
        public final String name;
        public final boolean granted;
        public final boolean shouldShowRationale;

        public Permission(String name, boolean granted, boolean shouldShowRationale) {
            this.name = name;
            this.granted = granted;
            this.shouldShowRationale = shouldShowRationale;
        }
    }
}
