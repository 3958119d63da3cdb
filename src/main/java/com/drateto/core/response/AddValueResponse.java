package com.drateto.core.response;

import com.drateto.core.AddValueModel;
import java.util.ArrayList;

/**
 * Money flow values of a code.
 */
public class AddValueResponse extends Response {
    public ArrayList<AddValueModel> list;
}
