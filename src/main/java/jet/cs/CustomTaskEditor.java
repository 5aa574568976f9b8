package jet.cs;

/**
 * The editor of the tasks of a task class, registered with
 * {@link CustomTaskManager}.
 */
public interface CustomTaskEditor {
}
