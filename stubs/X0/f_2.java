// Stand-in for the Play services Task failure listener: called with the task's exception.
package X0;

public interface f_2 {
    void e(Exception e);
}
