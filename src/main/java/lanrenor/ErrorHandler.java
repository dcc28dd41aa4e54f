package lanrenor;

/**
 * Serves to encapsulate error handling tasks.
 */
public interface ErrorHandler {

    /**
     * Receives every validation error that the focus listener catches.
     */
    public void handleError(Throwable erro);

}
