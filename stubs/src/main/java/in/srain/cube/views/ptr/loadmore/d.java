// Stands in for the load-more handler of in.srain.cube.views.ptr.loadmore (no served package holds it).
package in.srain.cube.views.ptr.loadmore;

public interface d {

	/** Asked for the next page when the list is scrolled to its end. */
	void a(a_2 container);
}
