package gov.weltevel.fsis.foodkeeper.loader;

import android.content.AsyncTaskLoader;

import gov.weltevel.fsis.foodkeeper.FoodKeeperApplication;

/**
 * Base loader that keeps its last result and hands it out again when restarted. Subclasses only
 * supply loadInBackground.
 */
public abstract class AbstractLoader<T> extends AsyncTaskLoader<T> {

    private T mResult;

    protected AbstractLoader(FoodKeeperApplication application) {
        super(application);
    }

    @Override
    protected void onStartLoading() {
        // A kept result is delivered at once; a load runs only when there is none or the content
        // changed.
        if (mResult != null) {
            deliverResult(mResult);
        }
        if (mResult == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(T data) {
        mResult = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mResult = null;
    }
}
