// Stands in for the load-more container type of in.srain.cube.views.ptr.loadmore (no served package holds it).
package in.srain.cube.views.ptr.loadmore;

public interface a_2 {
}
