/*
 * Holds a ChangeLanguageActivity and a mode value on top of BaseTask; this class adds no behavior
 * of its own.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.settings.ChangeLanguageActivity;

import app.common.BaseTask;

public final class ChangeLanguageTask extends BaseTask
{
    public final int mode;
    public final ChangeLanguageActivity activity;

    public ChangeLanguageTask(ChangeLanguageActivity activity,int mode)
    {
        this.mode=mode;
        this.activity=activity;
    }
}
