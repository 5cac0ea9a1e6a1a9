/*
 * Shows a camera preview on a SurfaceView and saves each shutter press as a JPEG, collecting the
 * files' absolute paths. The camera is opened in onResume and released in onPause, while the
 * surface callbacks track the holder. The preview starts only once both exist, whichever comes
 * second. Done, or reaching a positive capture limit, finishes the activity with the paths, and
 * Back finishes it cancelled.
 */
package capture;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.minetra.multimager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import models.Params;

/**
 * The multi-photo camera: each shot is saved as a JPEG file; Done (or reaching the limit in {@link Params})
 * returns the files' paths in {@link #EXTRA_PATHS}; Back leaves without a result.
 */
public class MultiCaptureFragment extends Fragment implements SurfaceHolder.Callback {
    public static final String EXTRA_PATHS = "captured_paths";

    /**
     * Grows in capture order, and its size also numbers the file names and the on-screen counter.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private Params params;
    private Camera camera;
    private SurfaceHolder holder;
    private TextView count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_capture, container, false);
        Bundle args = getArguments();
        // Without arguments params stays null, which means there is no capture limit.
        params = args == null ? null : (Params) args.getSerializable("param1");
        count = view.findViewById(R.id.capture_count);
        ((SurfaceView) view.findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        view.findViewById(R.id.capture_shutter).setOnClickListener(v -> capture());
        view.findViewById(R.id.capture_done).setOnClickListener(v -> finish(Activity.RESULT_OK));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera.open returns null on a device with no back-facing camera, hence the check below.
        camera = Camera.open();
        if (camera == null) {
            Toast.makeText(getActivity(), "No camera", Toast.LENGTH_LONG).show();
        } else if (holder != null) {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            // Released on every pause so other apps can use the camera, and reopened in onResume.
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void capture() {
        // takePicture stops the preview, so save restarts it unless the screen is finishing.
        if (camera != null) camera.takePicture(null, null, (data, cam) -> save(data));
    }

    private void save(byte[] jpeg) {
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files dir is the fallback.
        if (dir == null) dir = getActivity().getFilesDir();
        // A timestamp plus the count: the third shot at time T becomes IMG_T_2.jpg, so two shots
        // in the same millisecond still get different names.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            Toast.makeText(getActivity(), "Photo not saved: " + e.getMessage(), Toast.LENGTH_LONG).show();
            // A failed write adds no path, so the count and the limit only reflect saved files.
            return;
        }
        paths.add(file.getAbsolutePath());
        count.setText(String.valueOf(paths.size()));
        // A limit of 0 or less means unlimited; with a limit of 3, the third saved photo finishes
        // the screen at once.
        if (params != null && params.captureLimit > 0 && paths.size() >= params.captureLimit) {
            finish(Activity.RESULT_OK);
        } else if (camera != null) {
            camera.startPreview();
        }
    }

    private void finish(int resultCode) {
        // Only an OK result carries the paths extra, so a cancelled one returns no data even if
        // photos were saved.
        getActivity().setResult(resultCode, resultCode == Activity.RESULT_OK ? new Intent().putStringArrayListExtra(EXTRA_PATHS, paths) : null);
        getActivity().finish();
    }

    public void handleBackPress() {
        finish(Activity.RESULT_CANCELED);
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Toast.makeText(getActivity(), "No camera preview", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so that onResume does not start the preview on a surface that is gone.
        holder = null;
        if (camera != null) camera.stopPreview();
    }
}
