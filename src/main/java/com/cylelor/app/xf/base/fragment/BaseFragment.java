/*
 * Base fragment that gives subclasses an observable channel and subscribes the host activity to it
 * when that activity implements Observer. It passes non-null arguments to onReceiveArguments at
 * attach time and drops all observers on detach. update is an empty Observer hook for subclasses.
 */
package com.cylelor.app.xf.base.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.cylelor.app.xf.base.observer.DataObservable;

import java.util.Observable;
import java.util.Observer;

public class BaseFragment extends Fragment implements Observer {
    private final DataObservable observable = new DataObservable();

    protected void clearObservers() {
        observable.deleteObservers();
    }

    /**
     * This is a no-op hook; it is called once per attach and only when arguments were set.
     */
    protected void onReceiveArguments(Bundle args) {
    }

    protected void notifyObservers(Object data) {
        observable.notifyObservers(data);
    }

    protected void addObserver(Observer observer) {
        observable.addObserver(observer);
    }

    //版本 < 23 时在此处理
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and above both onAttach overloads run, so each one acts only on its own side
        // of 23. That way the subscription and argument delivery happen once.
        if (Build.VERSION.SDK_INT < 23) {
            if (activity instanceof Observer) {
                addObserver((Observer) activity);
            }
            Bundle arguments = getArguments();
            if (arguments != null) {
                onReceiveArguments(arguments);
            }
        }
    }

    //版本 >= 23 时在此处理
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (Build.VERSION.SDK_INT >= 23) {
            if (context instanceof Observer) {
                addObserver((Observer) context);
            }
            Bundle arguments = getArguments();
            if (arguments != null) {
                onReceiveArguments(arguments);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing here removes the host activity reference, so a later attach subscribes afresh.
        clearObservers();
    }

    /**
     * This is empty by default; subclasses override it to react to notifications they are
     * registered for.
     */
    @Override
    public void update(Observable observable, Object data) {

    }
}
