/*
 * Buckets a flat list of posts by status string and orders each bucket by schedule date, so
 * callers can look up posts by status key.
 */
package io.zenbedor.app.data.datasource;

import app.util2.Logger;

import io.zenbedor.app.model.bean.Post;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHelper {
    private static final String TAG = DataHelper.class.getSimpleName();

    /**
     * The posts argument must be non-null, since the for-each loop throws on null. Posts whose
     * status matches none of the five known strings are dropped. Every key is put even when its
     * bucket is empty, so lookups by these keys never return null. Each compared post needs a
     * non-null schedule date, or the comparator throws during sorting.
     */
    public static Map<String, List<Post>> groupPosts(List<Post> posts) {

        Map<String, List<Post>> postMap = new HashMap<>();
        List<Post> postsPending;
        List<Post> postsDeleted;
        List<Post> postsFailed;
        List<Post> posted;

        postsPending = new ArrayList<>();
        postsDeleted = new ArrayList<>();
        postsFailed = new ArrayList<>();
        posted = new ArrayList<>();

        for (Post post : posts) {
            // A deleted post skips the remaining checks through continue. A done post still runs
            // the later checks, but none of them can match it.
            if ("deleted".equals(post.getStringStatus())) {
                postsDeleted.add(post);
                continue;
            } else if ("done".equals(post.getStringStatus())) {
                posted.add(post);
            }
            if ("pending".equals(post.getStringStatus())) {
                postsPending.add(post);
            }
            // Pending and pending_payment posts share one list, so their order comes from a single
            // sort.
            if ("pending_payment".equals(post.getStringStatus())) {
                postsPending.add(post);
            }
            if ("failed".equals(post.getStringStatus())) {
                postsFailed.add(post);
            }
        }

        // Pending posts are sorted ascending, so the soonest comes first. The other buckets below
        // are sorted descending, newest first.
        Collections.sort(postsPending, (o1, o2) -> o1.getScheduleDate().compareTo(o2.getScheduleDate()));

        postMap.put("pending", postsPending);
        // Both keys point to the same list object, so a change made through one key is seen
        // through the other. For example, a pending post at time 5 and a pending_payment post at
        // time 2 give the list [2, 5] under both keys.
        postMap.put("pending_payment", postsPending);
        Logger.d(TAG, "pending posts size=" + postsPending.size());

        Collections.sort(posted, (o1, o2) -> o2.getScheduleDate().compareTo(o1.getScheduleDate()));
        postMap.put("done", posted);

        Collections.sort(postsFailed, (o1, o2) -> o2.getScheduleDate().compareTo(o1.getScheduleDate()));
        postMap.put("failed", postsFailed);

        Collections.sort(postsDeleted, (o1, o2) -> o2.getScheduleDate().compareTo(o1.getScheduleDate()));
        postMap.put("deleted", postsDeleted);

        return postMap;
    }
}
