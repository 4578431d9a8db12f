package com.cylatec.sdk.controller;

import com.evernote.android.job.Job;

/**
 * The base job for all Cylatec jobs. Sets up the ability to use the controller.
 *
 * <br/>
 * <br/>
 *
 * You should override {@link CylatecJob#onRunJob(Params)} with the logic for your task.
 *
 */
public abstract class CylatecJob extends Job
{
    protected CylatecController ctrlr()
    {
        // Null until a CylatecController has been constructed in this process.
        return CylatecController.instance;
    }
}
