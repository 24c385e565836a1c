/*
 * Stand-in for the support library's page-change listener (shrunk name cp): a(int, float) on
 * scroll, b(int) on scroll-state change, a(int) when a page is selected.
 */
package android.support.v4.view;

public interface cp {
	void a(int position, float offset);

	void b(int state);

	void a(int position);
}
