/*
 * Routes clicks from many screens through one View.OnClickListener: the integer action picks a
 * branch, and that branch casts the stored target to the type it expects and acts on it. The
 * branches open activities, finish screens, and invoke optional Kotlin callbacks. Some check
 * storage permission and then show a delete confirmation dialog, one opens a file in an external
 * viewer, and one starts a fan animation. Action and target are fixed at construction, so a target
 * of the wrong type only fails, with a ClassCastException, when the view is clicked.
 */
package com.talnelin.boost;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.oh.app.R;
import com.oh.app.guide.GuideActivity;
import com.oh.app.modules.aboutwe.AboutUsActivity;
import com.oh.app.modules.aboutwe.PrivacyPolicyActivity;
import com.oh.app.modules.battery.BatteryActivity;
import com.oh.app.modules.newstorageclean.itemList.FileListActivity;
import com.oh.app.modules.newstorageclean.itemList.LargeFileListActivity;
import com.oh.app.modules.newstorageclean.videoclean.VideoCleanActivity;
import com.oh.app.modules.recyclebin.RecycleBinActivity;
import com.oh.app.modules.settings.BoostAddToIgnoreListActivity;
import com.oh.app.modules.settings.BoostIgnoreListActivity;
import com.oh.app.modules.settings.NotifySettingActivity;
import com.oh.app.modules.settings.SettingActivity;
import com.oh.app.modules.storageclean.StorageCleanActivity;
import com.oh.app.modules.storageclean.StorageManageActivity;
import com.oh.app.modules.wallpaperboost.FanView;
import com.oh.app.modules.wifimanager.WifiManagerActivity;
import com.oh.device.support.AppFileProvider;

import java.io.File;
import com.oh.app.main.MainNavView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import java.util.Iterator;

/**
 * Shared click handler; {@code action} selects which screen's handler runs on {@code target}.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 to 23 have their own cases, and any other value, including
     * negatives, reaches the default group-holder branch.
     */
    public final int action;
    /**
     * The object the chosen branch casts and acts on. Its required type depends on action: for
     * example, 3 needs a BatteryActivity and 20 a FanView.
     */
    public final Object target;

    /**
     * Takes target first and action second, the reverse of the field order.
     */
    public ClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Every case returns after its work, so no branch falls through into the next.
        switch (this.action) {
            case 0:
                GuideActivity guideActivity = (GuideActivity) this.target;
                // The analytics event is logged before the privacy policy screen starts, so it is
                // recorded even if the start fails.
                Analytics.logEvent("Page_Newuser_Privacy_Clicked", "position", "PP");
                guideActivity.startActivity(new Intent(guideActivity, PrivacyPolicyActivity.class));
                return;
            case 1:
                MainNavView navView = (MainNavView) this.target;
                // The optional item callback runs before About Us opens; a null callback is
                // skipped and the screen still opens.
                Function0<Unit> onItemClick = navView.itemAction;
                if (onItemClick != null) {
                    onItemClick.invoke();
                }
                ActivityUtils.startActivity(navView.getContext(), AboutUsActivity.class);
                return;
            case 2:
                AboutUsActivity aboutUsActivity = (AboutUsActivity) this.target;
                return;
            case 3:
                BatteryActivity batteryActivity = (BatteryActivity) this.target;
                batteryActivity.finish();
                return;
            case 4:
                CardAdapter.ViewHolder cardHolder = (CardAdapter.ViewHolder) this.target;
                return;
            case 5:
                ClickableCard clickableCard = (ClickableCard) this.target;
                // A disabled card swallows the click; the callback runs only when the card is
                // enabled and the callback is non-null.
                if (!clickableCard.disabled) {
                    Function0<Unit> cardClick = clickableCard.onClick;
                    if (cardClick != null) {
                        cardClick.invoke();
                    }
                }
                return;
            case 6:
                ActionRow actionRow = (ActionRow) this.target;
                Function0<Unit> rowClick = actionRow.onClick;
                if (rowClick != null) {
                    rowClick.invoke();
                }
                return;
            case 7:
                FileListActivity fileListActivity = (FileListActivity) this.target;
                // On Android 11 (R) and later, all-files access is checked first; without it
                // AppUtils.requestManageStorage is called and no dialog appears. Below R this
                // check is skipped and only the write permission matters.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                    // When write access is missing, it is requested with code 0 and the dialog
                    // waits for a later click.
                    if (ContextCompat.checkSelfPermission(fileListActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        fileListActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                        return;
                    }
                    // Inflated with a null parent because the dialog, not an existing view group,
                    // hosts the layout.
                    View root = LayoutInflater.from(fileListActivity).inflate(R.layout.dialog_delete_photos, null);
                    TextView contentText = root.findViewById(R.id.content_text_view);
                    contentText.setText(fileListActivity.getString(R.string.space_clean_dialog_warning_can_not_recover_text));
                    // Cancel goes to ClickDispatcher with action 10 and OK to IndexedClickListener
                    // with 1; both hold the activity, so the activity must outlive the dialog.
                    root.findViewById(R.id.cancel_button).setOnClickListener(new ClickDispatcher(fileListActivity, 10));
                    root.findViewById(R.id.ok_button).setOnClickListener(new IndexedClickListener(fileListActivity, 1));
                    AlertDialog dialog = new AlertDialog.Builder(fileListActivity, com.oh.app.smartnews.R.style.custom_dialog).setView(root).setCancelable(true).create();
                    fileListActivity.showManagedDialog(dialog);
                    // Sizing happens after the dialog is shown. The width is the screen width
                    // minus 48 dp and the height is a fixed 216 dp; if getWindow returns null, the
                    // default size is kept.
                    Window dialogWindow = dialog.getWindow();
                    if (dialogWindow != null) {
                        dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ActivityUtils.dpToPx(48), ActivityUtils.dpToPx(216));
                        return;
                    }
                    return;
                }
                AppUtils.requestManageStorage(fileListActivity);
                return;
            case 8:
                FileItemView fileItemView = (FileItemView) this.target;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    File file = new File(fileItemView.file.path);
                    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? AppFileProvider.getUri(file) : Uri.fromFile(file);
                    String mimeType = null;
                    // The MIME type comes from the text after the last dot, e.g. "clip.mkv" gives
                    // "mkv". With no dot, or an empty lookup result, the mp4 type is used.
                    int dotIndex = fileItemView.file.path.lastIndexOf(".");
                    if (dotIndex != -1) {
                        mimeType = MimeTypeHelper.fromExtension(fileItemView.file.path.substring(dotIndex + 1));
                    }
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = MimeTypeHelper.fromExtension("mp4");
                    }
                    intent.setDataAndType(uri, mimeType);
                    // NEW_TASK lets the start work from a context that is not an activity. The
                    // read grant lets the viewer open the content URI.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fileItemView.context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Context context = fileItemView.context;
                    Toast.makeText(context, context.getString(R.string.space_clean_file_type_not_supported), Toast.LENGTH_LONG).show();
                    return;
                }
            case 9:
                LargeFileListActivity largeFileListActivity = (LargeFileListActivity) this.target;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                    if (ContextCompat.checkSelfPermission(largeFileListActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        largeFileListActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                        return;
                    }
                    // Counts the checked items for the dialog title; for example, 3 checked out of
                    // 10 formats the title with 3. The permission handling above mirrors case 7.
                    Iterator<LargeFileItem> iterator = largeFileListActivity.items.iterator();
                    int selectedCount = 0;
                    while (iterator.hasNext()) {
                        if (iterator.next().isChecked) {
                            selectedCount++;
                        }
                    }
                    // The holder lets the button listeners, created before the dialog, reach the
                    // dialog once element is assigned below.
                    Ref.ObjectRef<AlertDialog> dialogHolder = new Ref.ObjectRef<>();
                    View dialogRoot = LayoutInflater.from(largeFileListActivity).inflate(R.layout.dialog_delete_apk, null);
                    ((TextView) dialogRoot.findViewById(R.id.dialog_title)).setText(largeFileListActivity.getString(R.string.apk_manager_delete_files, selectedCount));
                    dialogRoot.findViewById(R.id.cancel_button).setOnClickListener(new HolderClickListener(dialogHolder, 0));
                    dialogRoot.findViewById(R.id.ok_button).setOnClickListener(new ActionClickListener(6, dialogHolder, largeFileListActivity));
                    // element must be set before show, because the buttons read the dialog through
                    // the holder.
                    dialogHolder.element = new AlertDialog.Builder(largeFileListActivity, com.oh.app.smartnews.R.style.custom_dialog).setView(dialogRoot).setCancelable(true).create();
                    dialogHolder.element.show();
                    Window deleteWindow = dialogHolder.element.getWindow();
                    if (deleteWindow != null) {
                        deleteWindow.setLayout(ScreenUtils.getScreenWidth() - ActivityUtils.dpToPx(48), ActivityUtils.dpToPx(216));
                        return;
                    }
                    return;
                }
                AppUtils.requestManageStorage(largeFileListActivity);
                return;
            case 10:
                ActionCard actionCard = (ActionCard) this.target;
                Function0<Unit> actionClick = actionCard.onClick;
                if (actionClick != null) {
                    actionClick.invoke();
                }
                return;
            case 11:
                VideoCleanActivity videoCleanActivity = (VideoCleanActivity) this.target;
                Intent videoRecycleIntent = new Intent(videoCleanActivity, RecycleBinActivity.class);
                // The recycle bin is opened with file type 2 here, while case 17 passes -1.
                videoRecycleIntent.putExtra("EXTRA_FILE_TYPE", 2);
                videoCleanActivity.startActivity(videoRecycleIntent);
                return;
            case 12:
                RateAlertDialog rateAlertDialog = (RateAlertDialog) this.target;
                Analytics.logEvent("ratealert_click_close", null);
                rateAlertDialog.dismiss();
                return;
            case 13:
                RecycleBinActivity recycleBinActivity = (RecycleBinActivity) this.target;
                // The same permission ladder as case 7: files are deleted only when access is
                // held. The analytics event after it is logged on every path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                    if (ContextCompat.checkSelfPermission(recycleBinActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        recycleBinActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                    } else {
                        recycleBinActivity.deleteFiles(recycleBinActivity.selectedFiles);
                    }
                } else {
                    AppUtils.requestManageStorage(recycleBinActivity);
                }
                Analytics.logEvent("recyclepage_deletebutton_clicked", null);
                return;
            case 14:
                BoostIgnoreListActivity boostIgnoreListActivity = (BoostIgnoreListActivity) this.target;
                boostIgnoreListActivity.startActivity(new Intent(boostIgnoreListActivity, BoostAddToIgnoreListActivity.class));
                return;
            case 15:
                SettingActivity settingActivity = (SettingActivity) this.target;
                settingActivity.startActivity(new Intent(settingActivity, NotifySettingActivity.class));
                Analytics.logEvent("setting_push_clicked", null);
                return;
            case 16:
                SelectableItem selectableItem = (SelectableItem) this.target;
                // onSelected is invoked without a null check, so it must be set before the item
                // can be clicked.
                selectableItem.onSelected.invoke(selectableItem.item);
                return;
            case 17:
                StorageCleanActivity storageCleanActivity = (StorageCleanActivity) this.target;
                Intent recycleIntent = new Intent(storageCleanActivity, RecycleBinActivity.class);
                recycleIntent.putExtra("EXTRA_FILE_TYPE", -1);
                storageCleanActivity.startActivity(recycleIntent);
                return;
            case 18:
                StorageManageActivity storageManageActivity = (StorageManageActivity) this.target;
                ActivityUtils.startActivity(storageManageActivity, VideoCleanActivity.class);
                return;
            case 19:
                SpaceCleanRecommendItem recommendItem = (SpaceCleanRecommendItem) this.target;
                // onClick is also invoked unchecked and must be non-null.
                recommendItem.onClick.invoke();
                return;
            case 20:
                FanView fanView = (FanView) this.target;
                // While running is true, further clicks do nothing. The flag is set before any
                // animator starts, so repeated taps cannot launch overlapping runs.
                if (!fanView.running) {
                    fanView.running = true;
                    fanView.contentView.setVisibility(View.VISIBLE);
                    // The animators are built on the first click and reused afterwards. The expand
                    // range ends at the rightMargin read at creation time, so later margin changes
                    // do not affect it.
                    if (fanView.expandAnimator == null) {
                        ValueAnimator expandAnimator = ValueAnimator.ofInt(0, fanView.layoutParams.rightMargin);
                        fanView.expandAnimator = expandAnimator;
                        expandAnimator.setDuration(200);
                        fanView.expandAnimator.setInterpolator(new FastOutSlowInInterpolator());
                        fanView.expandAnimator.addUpdateListener(new com.oh.app.modules.wallpaperboost.ExpandUpdateListener(fanView));
                        fanView.expandAnimator.addListener(new com.oh.app.modules.wallpaperboost.ExpandAnimatorListener(fanView));
                    }
                    if (fanView.rotateAnimator == null) {
                        // Rotation runs from 0 to 1800 over 2600 ms with the same easing; only
                        // rotateAnimator is started in this branch.
                        ValueAnimator rotateAnimator = ValueAnimator.ofInt(0, 1800);
                        fanView.rotateAnimator = rotateAnimator;
                        rotateAnimator.setDuration(2600);
                        fanView.rotateAnimator.setInterpolator(new FastOutSlowInInterpolator());
                        fanView.rotateAnimator.addUpdateListener(new com.oh.app.modules.wallpaperboost.RotateUpdateListener(fanView));
                        fanView.rotateAnimator.addListener(new RotateAnimatorListener(fanView));
                    }
                    fanView.rotateAnimator.start();
                    return;
                }
                return;
            case 21:
                WifiManagerActivity wifiManagerActivity = (WifiManagerActivity) this.target;
                wifiManagerActivity.finish();
                return;
            case 22:
                ItemListAdapter.ViewHolder listHolder = (ItemListAdapter.ViewHolder) this.target;
                // List, grid and default group holders all hand the click to their own onClicked.
                listHolder.onClicked();
                return;
            case 23:
                ItemGridAdapter.ViewHolder gridHolder = (ItemGridAdapter.ViewHolder) this.target;
                gridHolder.onClicked();
                return;
            default:
                ItemGroupAdapter.ViewHolder groupHolder = (ItemGroupAdapter.ViewHolder) this.target;
                groupHolder.onClicked();
                return;
        }
    }
}
