/*
 * The home screen has five tappable rows. The first two open FinalgodsoundActivity and the last
 * three open ReadActivity, each with an int extra "start" holding the row index 0 to 4. On API 23
 * to 32, if storage write permission is missing, the tap is diverted into requestPermission with
 * request code 10 plus the index. onRequestPermissionsResult or onActivityResult then recover the
 * index by subtracting 10 and finish the navigation once permission is granted. Two preference
 * flags, "isLast_storage" and "disabled_storage", track repeated denials so that a blocked
 * permission is routed to the system app settings. Back shows an exit dialog, and onCreate sets up
 * ads and each row's layered background.
 */
package bhakti.sagar.durga.aarti;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.sdk.adsbase.StartAppSDK;

import bhakti.sagar.R;

public class MainActivity extends AppCompatActivity  {
    // Request codes are the item index plus 10
    public void requestPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            boolean isDisabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("disabled_storage", false);
            // If a rationale would be shown again, the normal request path is used even when the
            // blocked flag is set.
            if (isDisabled && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle("Need Storage Permission!!")
                        .setMessage("Need Storage permission to read/write cache on device,Proceed to allow Permission from Settings.")
                        .setPositiveButton("Allow", (dialog, which) -> {
                            try {

                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // Uses the same request code, so onActivityResult can recover the
                                // item index as requestCode minus 10.
                                startActivityForResult(intent, requestCode);

                            } catch (Exception e) {
                            }
                        })
                        .setNegativeButton("Cancel", (dialog, which) -> {

                        })
                        .create()
                        .show();

            } else {

                // The answer arrives in onRequestPermissionsResult with this same request code.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes from requestPermission, 10 to 14, pass this test. The settings screen returns
        // no permission result, so the grant is checked directly below.
        if (requestCode != 100 && requestCode != 200 && requestCode < 100) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (result == PackageManager.PERMISSION_GRANTED) {

                    // Codes 12 to 14 open ReadActivity, and 10 or 11 open FinalgodsoundActivity;
                    // for example, code 12 starts ReadActivity with start 2.
                    Intent i = new Intent(getApplicationContext(), requestCode > 11 ? ReadActivity.class : FinalgodsoundActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("start", requestCode - 10);
                    startActivity(i.putExtras(b));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant is read back from the system instead of from grantResults, so an empty result
        // array from a cancelled request takes the denial branch.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            int start = requestCode - 10;
            // A start of 2 to 4 came from onclickn and goes to ReadActivity, while 0 or 1 came
            // from onclick; for example, request code 13 gives start 3 and ReadActivity.
            if (start > 1) {
                Intent intent = new Intent(this, ReadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("start", start);
                startActivity(intent.putExtras(bundle));
            } else {
                Intent i = new Intent(this, FinalgodsoundActivity.class);
                Bundle b = new Bundle();
                b.putInt("start", start);
                startActivity(i.putExtras(b));
            }

        } else {
            // A visible rationale means the user denied without blocking later prompts, and that
            // is recorded in isLast_storage.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //denied
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                preferences.edit()
                        .putBoolean("isLast_storage", true)
                        .apply();

            } else {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                boolean isLast = preferences.getBoolean("isLast_storage", false);

                // A first denial with no rationale leaves isLast false, so nothing changes. After
                // a recorded denial, a missing rationale marks the permission as blocked, and
                // requestPermission then shows the settings dialog.
                if (isLast) {
                    //permanently denied
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean("disabled_storage", true)
                            .apply();

                }
            }

        }
    }

    /**
     * Converts density-independent pixels using the display metrics; at density 2.0, 5 dp becomes
     * 10 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState == null) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad SDK gets its app id before the shared AdManager instance is initialized with this
        // activity.
        StartAppSDK.initParams(this, "YOUR_STARTAPP_APP_ID");

        AdManager.getInstance().init(this);

        // The cast truncates the stroke width: at density 2.625, 2 dp is 5.25 px and becomes 5 px,
        // while the radius keeps its fraction.
        int strokeWidth = (int) dpToPx(2f);
        float radius = dpToPx(5f);
        setBackGround(R.id.lin1, radius, strokeWidth);
        setBackGround(R.id.lin2, radius, strokeWidth);
        setBackGround(R.id.lin3, radius, strokeWidth);
        setBackGround(R.id.lin4, radius, strokeWidth);
        setBackGround(R.id.lin5, radius, strokeWidth);


        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("Durga Aarti");
        Typeface tf = Typeface.createFromAsset(getAssets(),"COLUMBUS.TTF");
        tvTitle.setTypeface(tf);
    }

    /**
     * Stacks the shadow selector under a CurvedAndTiled pattern built from list_pattern and the
     * corner radius. The shadow is inset at the top and left, and the pattern at the bottom and
     * right, each by strokeWidth. As a result the shadow shows mainly as a strokeWidth-wide strip
     * along the right and bottom edges.
     */
    private void setBackGround(int id, float radius, int strokeWidth) {
        LinearLayout linearLayout = findViewById(id);
        CurvedAndTiled pattern = new CurvedAndTiled(this, R.drawable.list_pattern, radius);
        Drawable shadow = ContextCompat.getDrawable(this, R.drawable.layout_shadow_selector);


        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shadow, pattern});
        layerDrawable.setLayerInset(0, strokeWidth, strokeWidth, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, strokeWidth, strokeWidth);

        linearLayout.setBackground(layerDrawable);
    }

    /**
     * Handles rows lin1 and lin2; any other view keeps index 0. If permission is missing on API 23
     * to 32, it stops after the request, and the permission callbacks carry on the navigation.
     */
    public void onclick(View view) {
        int id = 0;

        int viewId = view.getId();
        if (viewId == R.id.lin1) {
            id = 0;
        } else if (viewId == R.id.lin2) {
            id = 1;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {

                requestPermission(10 + id);

                return;
            }
        }
        Intent i = new Intent(this, FinalgodsoundActivity.class);
        Bundle b = new Bundle();
        b.putInt("start", id);
        startActivity(i.putExtras(b));
    }

    /**
     * Maps rows lin3 to lin5 to indices 2 to 4 for ReadActivity, with the same permission detour
     * as onclick.
     */
    public void onclickn(View view) {
        int id = 0;

        int viewId = view.getId();
        if (viewId == R.id.lin3) {
            id = 2;
        } else if (viewId == R.id.lin4) {
            id = 3;
        } else if (viewId == R.id.lin5) {
            id = 4;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {

                requestPermission(10 + id);

                return;
            }
        }
        // An unmatched view leaves id at 0, and in that case no screen is started here.
        if (id > 0) {
            Intent i = new Intent(this, ReadActivity.class);
            Bundle b = new Bundle();
            b.putInt("start", id);
            startActivity(i.putExtras(b));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // The up arrow shows the same exit dialog as back.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_privacy) {
            try {
                Intent privacyPolicy = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://privacy-policy.example/"));
                startActivity(privacyPolicy);
            } catch (Exception e) {
            }
            return true;
        } else if (item.getItemId() == R.id.rate_btn) {
            try {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + this.getPackageName()));
                startActivity(goToMarket);
            } catch (Exception e) {
            }
            return true;
        } else if (item.getItemId() == R.id.share_btn) {

            AdManager.onShareApp(this);


            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Replaces the default back behaviour, so the activity stays open until Exit is chosen. Rate
     * App opens the store page and leaves this activity running. Cancel has no listener, so it
     * only closes the dialog.
     */
    @Override
    public void onBackPressed() {

        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Exit?");
        builder.setMessage("If you love this app so please Rate it. Thanks");
        builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(goToMarket);
                } catch (Exception e) {
                }
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNeutralButton("Cancel", null);
        builder.create().show();
    }

}
