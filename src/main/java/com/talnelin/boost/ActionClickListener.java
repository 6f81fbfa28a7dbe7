/*
 * Handles a click by running one of ten actions chosen by actionType, with target and data as the
 * two objects that action works on. Each branch casts both objects to the types it expects, so the
 * type code and the objects must be passed as a matching set or onClick throws ClassCastException.
 * Codes 0 to 8 have their own branch, and any other value falls through to the card-selection
 * toggle. The fields are final, so one listener always performs the same action on the same
 * objects.
 */
package com.talnelin.boost;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.oh.app.common.R;
import com.oh.app.modules.externalalert.ExternalAlertActivity;
import com.oh.app.modules.newstorageclean.itemList.LargeFileListActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 8 selects the default card toggle.
     */
    public final int actionType;
    public final Object target;
    public final Object data;

    public ActionClickListener(int actionType, Object target, Object data) {
        this.actionType = actionType;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        // Default arrow for case 1, replaced only when the group ends up collapsed.
        int arrowRes = R.drawable.svg_arrow_down;
        switch (actionType) {
            case 0:
                OptionListItem optionItem = (OptionListItem) target;
                OptionListItem.ViewHolder optionHolder = (OptionListItem.ViewHolder) data;
                // Stores the clicked option's value as the item's selection, then runs the item's
                // callback.
                optionItem.selectedValue = optionHolder.option.value;
                optionItem.onOptionSelected.invoke();
                return;
            case 1:
                CollapsibleGroupItem.GroupHolder collapsibleHolder = (CollapsibleGroupItem.GroupHolder) target;
                CollapsibleGroupItem collapsibleItem = (CollapsibleGroupItem) data;
                // The toggle runs first, so the checks below read the new state: a collapsed group
                // gets the up arrow and a visible divider, and an expanded one keeps the down
                // arrow and hides the divider.
                collapsibleHolder.toggleExpansion();
                ImageView imageView = collapsibleHolder.arrowView;
                if (!collapsibleItem.expanded) {
                    arrowRes = R.drawable.svg_arrow_up;
                }
                imageView.setImageResource(arrowRes);
                if (collapsibleItem.expanded) {
                    collapsibleHolder.dividerView.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    collapsibleHolder.dividerView.setVisibility(View.VISIBLE);
                    return;
                }
            case 2:
                ExternalAlert alert = (ExternalAlert) target;
                ExternalAlertActivity externalAlertActivity = (ExternalAlertActivity) data;
                if (alert instanceof PriorityAlert) {
                    PriorityAlert priorityAlert = (PriorityAlert) alert;
                    // Lowers the stored priority by one for every alert whose key is not the
                    // max-priority key. For example, a priority of 3 is saved as 2 under the
                    // alert's own key.
                    if (!"KEY_EXTERNAL_ALERT_MAX_PRIORITY".equals(priorityAlert.priorityKey)) {
                        priorityAlert.preferences.putInt(priorityAlert.priorityKey, priorityAlert.getPriority() - 1);
                    }
                }
                // Closes the alert screen and logs the alert type whether or not the priority
                // changed.
                externalAlertActivity.finish();
                Analytics.logEvent("External_Alert_Closed", "type", alert.getType());
                return;
            case 3:
                JunkGroupItem.GroupHolder groupHolder = (JunkGroupItem.GroupHolder) target;
                JunkGroupItem junkGroupItem = (JunkGroupItem) data;
                // The toggle runs first, so isExpanded() reports the new state. An expanded group
                // shows the up arrow and hides the bottom line, and a collapsed one shows the down
                // arrow and the line.
                groupHolder.toggleExpansion();
                if (junkGroupItem.isExpanded()) {
                    groupHolder.getArrowView().setImageResource(R.drawable.svg_arrow_up);
                } else {
                    groupHolder.getArrowView().setImageResource(R.drawable.svg_arrow_down);
                }
                if (junkGroupItem.isExpanded()) {
                    groupHolder.getBottomLine().setVisibility(View.INVISIBLE);
                    return;
                } else {
                    groupHolder.getBottomLine().setVisibility(View.VISIBLE);
                    return;
                }
            case 4:
                ListItemGroup listItemGroup = (ListItemGroup) target;
                ListItemGroup.ListItemHolder listItemHolder = (ListItemGroup.ListItemHolder) data;
                // With no children the click does nothing, and the check view is left unchanged.
                if (!listItemGroup.children.isEmpty()) {
                    // Any non-zero state becomes 0 and only 0 becomes 1. That one new state is
                    // copied to every child, and then the listener, if set, is told once.
                    boolean checked = listItemHolder.threeStateView.getState() != 0;
                    int newState = checked ? 0 : 1;
                    listItemHolder.threeStateView.setState(newState);
                    for (ImageListAdapterDelegate imageListAdapterDelegate : listItemGroup.children) {
                        imageListAdapterDelegate.checkState = newState;
                    }
                    ItemState itemState = listItemGroup.checkStateListener;
                    if (itemState != null) {
                        itemState.onChanged();
                    }
                    return;
                }
                return;
            case 5:
                ImageListAdapterDelegate imageItem = (ImageListAdapterDelegate) target;
                ImageListAdapterDelegate.ViewHolder imageHolder = (ImageListAdapterDelegate.ViewHolder) data;
                // Uses the same rule for a single image: non-zero becomes 0 and 0 becomes 1,
                // setting the model before the view and the optional listener.
                int toggledState = imageHolder.threeStateView.getState() != 0 ? 0 : 1;
                imageItem.checkState = toggledState;
                imageHolder.threeStateView.setState(toggledState);
                ItemState imageItemState = imageItem.checkStateListener;
                if (imageItemState != null) {
                    imageItemState.onChanged();
                    return;
                }
                return;
            case 6:
                Ref.ObjectRef dialogRef = (Ref.ObjectRef) target;
                LargeFileListActivity largeFileListActivity = (LargeFileListActivity) data;
                // The dialog reference may hold null, so the dialog is dismissed only if present.
                AlertDialog alertDialog = (AlertDialog) dialogRef.element;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                // The LongRef carries the byte total into the delayed ScanWorker. For example,
                // checked files of 10 and 25 bytes give 35.
                Ref.LongRef deletedSize = new Ref.LongRef();

                ArrayList fileInfos = new ArrayList();
                ArrayList removedItems = new ArrayList();
                for (LargeFileItem item : largeFileListActivity.items) {
                    if (item.isChecked) {
                        fileInfos.add(item.fileInfo);
                        removedItems.add(item);
                        deletedSize.element += item.fileInfo.size;
                    }
                }
                // The list and adapter are updated before FileRemover.remove is called with the
                // collected file infos.
                largeFileListActivity.items.removeAll(removedItems);
                largeFileListActivity.adapter.updateDataSet(largeFileListActivity.items, false);
                FileRemover.remove(fileInfos);
                ActivityLargeFileListBinding binding = largeFileListActivity.binding;
                // If binding was never set, Kotlin's uninitialized-property exception is thrown
                // instead of posting.
                if (binding != null) {
                    // ScanFinisher is posted at 500 ms and ScanWorker at 1000 ms on the root view,
                    // so the finisher runs first.
                    binding.root.postDelayed(new ScanFinisher(largeFileListActivity, 14), 500);
                    ActivityLargeFileListBinding currentBinding = largeFileListActivity.binding;
                    if (currentBinding != null) {
                        currentBinding.root.postDelayed(new ScanWorker(12, largeFileListActivity, deletedSize), 1000);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 7:
                BaseActivity baseActivity = (BaseActivity) target;
                RestrainAlertData alertData = (RestrainAlertData) data;
                // Closes the activity, then logs the restrain alert's type.
                baseActivity.close();
                Analytics.logEvent("RestrainAlert_Closed", "Type", alertData.type);
                return;
            case 8:
                SwipeItem.ViewHolder swipeHolder = (SwipeItem.ViewHolder) target;
                SwipeItem swipeItem = (SwipeItem) data;
                // Slides the content left by its own width over 100 ms. DeferredAction with the
                // swipe item runs only when the animation ends.
                ViewCompat.animate(swipeHolder.contentView).translationX(-swipeHolder.contentView.getWidth()).setDuration(100).setInterpolator(new SlideInterpolator()).withEndAction(new DeferredAction(swipeItem, 15)).start();
                return;
            default:
                SelectableCardItem cardItem = (SelectableCardItem) target;
                SelectableCardItem.ViewHolder cardHolder = (SelectableCardItem.ViewHolder) data;
                // Toggles selection and notifies the listener after the flag changes. The content
                // shrinks to 80% when selected and returns to full size when not.
                if (cardItem.selected) {
                    cardItem.selected = false;
                    cardItem.selectionListener.onSelectionChanged();
                    cardHolder.binding.checkBox.setImageResource(com.oh.app.R.drawable.svg_check_box_unselected);
                    cardHolder.binding.contentView.setScaleX(1.0f);
                    cardHolder.binding.contentView.setScaleY(1.0f);
                    return;
                }
                cardItem.selected = true;
                cardItem.selectionListener.onSelectionChanged();
                cardHolder.binding.checkBox.setImageResource(com.oh.app.R.drawable.svg_check_box_selected);
                cardHolder.binding.contentView.setScaleX(0.8f);
                cardHolder.binding.contentView.setScaleY(0.8f);
                return;
        }
    }
}
