package app.nativeads;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter delegate that wraps an existing adapter and forwards every call to it.
 */
public class AdapterWrapper extends RecyclerView.g_2<RecyclerView.d0_2> {

    /**
     * Each override forwards its arguments unchanged; a subclass must remap positions before
     * calling super.
     */
    private final RecyclerView.g_2<RecyclerView.d0_2> delegate;

    public AdapterWrapper(RecyclerView.g_2<RecyclerView.d0_2> delegate) {
        this.delegate = delegate;
        delegate.p(new RecyclerView.i_2() {

        });
    }

    @Override
    public int c() {
        return delegate.c();
    }

    @Override
    public long d(int position) {
        return delegate.d(position);
    }

    @Override
    public int e(int position) {
        return delegate.e(position);
    }

    @Override
    public void g(RecyclerView recyclerView) {
        delegate.g(recyclerView);
    }

    @Override
    public void h(RecyclerView.d0_2 holder, int position) {
        delegate.h(holder, position);
    }

    @Override
    public RecyclerView.d0_2 j(ViewGroup parent, int viewType) {
        return delegate.j(parent, viewType);
    }

    @Override
    public void k(RecyclerView recyclerView) {
        delegate.k(recyclerView);
    }

    @Override
    public boolean l(RecyclerView.d0_2 holder) {
        return delegate.l(holder);
    }

    @Override
    public void m(RecyclerView.d0_2 holder) {
        delegate.m(holder);
    }

    @Override
    public void n(RecyclerView.d0_2 holder) {
        delegate.n(holder);
    }

    @Override
    public void o(RecyclerView.d0_2 holder) {
        delegate.o(holder);
    }

    /**
     * Observers registered on the wrapper are attached to the delegate, so change notifications
     * carry the delegate's own positions.
     */
    @Override
    public void p(RecyclerView.i_2 observer) {
        delegate.p(observer);
    }

    @Override
    public void q(RecyclerView.i_2 observer) {
        delegate.q(observer);
    }

}
