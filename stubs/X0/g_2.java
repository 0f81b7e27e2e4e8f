// Stand-in for the Play services Task success listener: called with the task's result.
package X0;

public interface g_2 {
    void d(Object result);
}
