/*
 * Factory for lazily built values chosen by index. Indexes 4 and 11 both create an ApiRepository
 * from the shared client provider and a resolved base URL, and any other index throws
 * IllegalStateException.
 */
package lib;

import com.lanvefen.SecurityUtils;
import kotlin.jvm.functions.Function0;

public final class LazyInitializer implements Function0<Object> {
    public final int index;

    public LazyInitializer(int index) {
        this.index = index;
    }

    @Override
    public Object invoke() {
        switch (index) {
            case 4:
            case 11:
                return new ApiRepository(AppServices.instance().getClientProvider(),
                        SecurityUtils.INSTANCE.resolveUrl("https://api.example/"));
            default:
                throw new IllegalStateException("LazyInitializer " + index);
        }
    }
}
