/*
 * An AsyncTask whose background step returns null without doing any work.
 */
package com.zalnovex.netspay.task;

import android.os.AsyncTask;

public class NofPinBlockSubmissionTask extends AsyncTask
{
    @Override
    public Object doInBackground(Object[] objects)
    {

        return null;
    }
}
