/*
 * Records lifecycle event codes in a static list shared across calls, and compares the recorded
 * order against the expected create, resume, pause sequence.
 */
package com.dorrivan.gamecenter.sdk.utils;

import java.util.ArrayList;

/**
 * 检查Activity生命周期
 */
public class CheckLifeCycle {

    public static final int ON_CREATE = 0;

    public static final int ON_RESUME = 1;

    public static final int ON_PAUSE = 2;

    private static final int[] LIFE_CYCLE = {ON_CREATE,ON_RESUME,ON_PAUSE};

    private static ArrayList<Integer> lifeCycleList;

    /**
     * The list is created on the first add; duplicates are kept in call order.
     */
    public static void add(int lifeCycle){
        if(lifeCycleList == null){
            lifeCycleList = new ArrayList<Integer>();
        }
        lifeCycleList.add(lifeCycle);
    }

    public static void check(){
        boolean checkPass = true;

        if(lifeCycleList != null){
            // Only the first three entries are compared. A shorter list such as [0,1] still
            // matches position by position, and events after the third are ignored.
            int size = Math.min(lifeCycleList.size(),LIFE_CYCLE.length);
            for(int i = 0; i < size; i++){
                if(lifeCycleList.get(i).intValue() != LIFE_CYCLE[i]){
                    checkPass = false;
                }
            }
        }else{
            checkPass = false;
        }
    }
}
