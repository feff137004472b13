/*
 * Builds and shows a confirmation SweetAlertDialog on the row's Condition activity each time the
 * accept button is tapped. It hands the confirm press to ConfirmClickListener, which reads this
 * listener's fields.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.api_condition;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Click handler for a row's accept button. It asks for confirmation, and nothing is sent until the
 * confirm button is pressed.
 */
class AcceptDialogClickListener implements View.OnClickListener {
    final CurrentRequestsCallback listCallback;
    /**
     * listCallback supplies the dialog's activity context through condition, and item is the row's
     * condition that is passed on for the request.
     */
    final api_condition item;

    AcceptDialogClickListener(CurrentRequestsCallback conditionListCallback, api_condition item) {
        listCallback = conditionListCallback;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(listCallback.condition, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("آیا مطمئن هستید؟");
        sweetAlertDialog.setContentText("این در خواست را تایید می کنم");
        sweetAlertDialog.setConfirmText("تایید");
        // Only ConfirmClickListener sends the request, so cancelling here makes no network call.
        sweetAlertDialog.setConfirmClickListener(new ConfirmClickListener(AcceptDialogClickListener.this));
        sweetAlertDialog.setCancelButton("انصراف", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Cancel only closes the dialog and leaves the row and its item as they were.
                sDialog.dismissWithAnimation();
            }
        });
        sweetAlertDialog.show();
    }
}
