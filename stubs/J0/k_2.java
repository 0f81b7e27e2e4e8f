// Stand-in for the Play Games score-submission result; MainActivity only receives it.
package J0;

/**
 * This is empty here, whereas Play Games' submission result carries a result for each time span.
 */
public class k_2 {
}
