/*
 * Requests one runtime permission per button press and reacts when the system reports the result.
 * ask maps the pressed view's id to a permission and a request code. askForPermission either shows
 * a toast when that permission is already held or asks the system for it.
 * onRequestPermissionsResult receives the same code back. When the permission is granted, the
 * storage-read code opens the image gallery picker and the camera code launches a photo capture;
 * the other codes only show a granted message.
 */
package zenmevia.com.surveyapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AAA extends AppCompatActivity {

    /**
     * Request codes passed to requestPermissions. onRequestPermissionsResult matches them again by
     * the literal values 0x1, 0x3, 0x4 and 0x5, so a change here needs the matching case changed
     * there too.
     */
    static final Integer LOCATION = 0x1;
    static final Integer WRITE_EXST = 0x3;
    static final Integer READ_EXST = 0x4;
    static final Integer CAMERA = 0x5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aa);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Switches on the pressed view's id; an id other than the four listed does nothing.
     */
    public void ask(View v) {
        switch (v.getId()) {
            case R.id.location:
                askForPermission(Manifest.permission.ACCESS_FINE_LOCATION, LOCATION);
                break;
            case R.id.write:
                askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST);
                break;
            case R.id.read:
                askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXST);
                break;
            case R.id.camera:
                askForPermission(Manifest.permission.CAMERA, CAMERA);
                break;
        }

    }

    private void askForPermission(String permission, Integer requestCode) {
        // Only a permission not yet granted opens a system dialog; the request code travels with
        // it and comes back in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {
            Toast.makeText(this, permission + " is already granted.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Grant is judged by re-checking the first requested permission rather than reading
        // grantResults. An empty permissions array, as when the request is interrupted, counts as
        // denied.
        if (permissions.length > 0 && PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, permissions[0])) {
            switch (requestCode) {

                case 0x1:
                    Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
                    break;
                case 0x3:
                    Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
                    break;
                case 0x4:
                    // Read permission granted: opens the picker for external images with result
                    // code 11.
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 11);
                    Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
                    break;
                case 0x5:
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no app can take a picture; the capture is
                    // then skipped but the granted toast still shows. Otherwise result code 12 is
                    // used.
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takePictureIntent, 12);
                    }
                    Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
        }
    }
}
