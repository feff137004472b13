/*
 * Captures ArrayList of RequestDetail as a Type that Gson uses to parse the detail reply.
 */
package com.syterio.DoorNarizCustomer;

import Ralrotec.RequestDetail;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RequestDetailListType extends TypeToken<ArrayList<RequestDetail>> {

    RequestDetailListType(LoadConditionsCallback callback) {
    }
}
