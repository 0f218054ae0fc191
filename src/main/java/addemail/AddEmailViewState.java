package addemail;

import core.ViewContract;

public interface AddEmailViewState extends ViewContract.ViewState {
}
