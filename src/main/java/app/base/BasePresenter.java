package app.base;

/**
 * Common parent of the presenters. Each presenter keeps its own view.
 */
public class BasePresenter {
}
