/*
 * Click handler for a condition's confirm button. On click it shows a warning alert whose confirm
 * button hands off to ConfirmDialogClickListener and whose cancel button only dismisses the alert.
 */
package com.syterio.DoorNarizCustomer;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

class ConfirmRequestListener implements View.OnClickListener {
    final Archiv archiv;
    final List conditions;
    /**
     * Index into conditions that ConfirmDialogClickListener reads later. It is fixed when this
     * listener is built, so it must still match the list when the click happens.
     */
    final int position;

    ConfirmRequestListener(Archiv archiv, List conditions, int position) {
        this.archiv = archiv;
        this.conditions = conditions;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this.archiv, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("آیا مطمئن هستید؟")
                .setContentText("این در خواست را تایید می کنم")
                .setConfirmText("تایید")
                .setConfirmClickListener(new ConfirmDialogClickListener(this))
                .setCancelButton("انصراف", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }
}
