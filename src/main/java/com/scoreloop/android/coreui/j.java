package com.scoreloop.android.coreui;

/**
 * The kind of load the highscores screen asked for: ME finds the user's own score, the others
 * page through the list.
 */
enum j
{
    /**
     * h picks TOP, PREV or NEXT from the clicked placeholder row.
     */
    ME, TOP, PREV, NEXT
}
