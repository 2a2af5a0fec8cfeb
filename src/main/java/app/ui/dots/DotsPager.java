package app.ui.dots;

/**
 * The pager a dots indicator follows, as the indicator sees it: how many pages it has.
 */
public interface DotsPager {
    int getCount();
}
