// Stand-in for the Play services Task completion listener (MainActivity passes method references
// to X0.i_2.b): called with the completed task, successful or not.
package X0;

public interface CompletionListener {
    void onComplete(i_2 task);
}
