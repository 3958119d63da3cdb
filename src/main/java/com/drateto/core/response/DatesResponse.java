/*
 * Carries the NewShareDates list of a new share dates reply.
 */
package com.drateto.core.response;

import java.util.ArrayList;
import com.drateto.core.NewShareDates;

/**
 * New share dates.
 */
public class DatesResponse extends Response {
    public ArrayList<NewShareDates> infos;
}
