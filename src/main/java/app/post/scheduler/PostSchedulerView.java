/*
 * View callbacks; on success, showScheduleResult's error parameter receives the response
 * description.
 */
package app.post.scheduler;

import app.base.ToastView;
import io.zenbedor.app.model.bean.Post;

import java.util.List;

public interface PostSchedulerView extends ToastView {


    void showScheduleResult(boolean isSuccess, String error, Post post);

    void showLabels(List labelInfoList);
}
