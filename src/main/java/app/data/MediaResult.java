package app.data;

/**
 * What resolving a share link gives: SuccessResult, LoginRequiredResult, ErrorResult or EmptyResult.
 */
public abstract class MediaResult {
}
