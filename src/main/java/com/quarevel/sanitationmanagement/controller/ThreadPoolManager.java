/*
 * Runs a process-wide fixed thread pool sized at twice the processor count, so 4 cores give 8
 * threads. addTask runs the given Thread's run method on a pool thread and returns its Future.
 * closeAllThread shuts the pool down once, and because the singleton keeps that executor, later
 * submissions are rejected.
 */
package com.quarevel.sanitationmanagement.controller;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolManager {

    private static ThreadPoolManager mInstance;

    private ExecutorService mService;

    private ThreadPoolManager(){
        mService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    }

    public static ThreadPoolManager getInstance(){
        if (mInstance==null){
            mInstance = new ThreadPoolManager();
        }
        return mInstance;
    }

    public Future addTask(Thread thread){
        return mService.submit(thread);
    }

    public void closeAllThread(boolean now){

        if (mService.isShutdown())
            return;
        if (now){
            mService.shutdownNow();
        }else {
            mService.shutdown();
        }
    }
}
