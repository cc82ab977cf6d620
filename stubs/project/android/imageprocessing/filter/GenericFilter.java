/*
 * Stand-in for the project.android.imageprocessing library (not served): passes its input through.
 */
package project.android.imageprocessing.filter;

public class GenericFilter extends BasicFilter {
}
